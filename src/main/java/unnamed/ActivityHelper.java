/*
 * Collects static helpers for the screens: starting activities and fragment transactions,
 * favourite and playlist writes through their data classes, MediaStore album tag updates, bitmap
 * decoding, connectivity checks, HTTP posting, and string values in the default shared
 * preferences. Several methods are second names that forward to another, such as addToPlaylist,
 * addSongs, insertSongs, readLog, writeLog and logTiming. Every preference read and write goes
 * through prefs, so they all share one preference file.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.transition.TransitionInflater;
import android.view.View;

import com.bralaria.musicplayer.PlayerApplication;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.EqualizerActivity;
import com.bralaria.musicplayer.activities.SearchActivity;
import com.bralaria.musicplayer.activities.SettingsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Shared helpers of the screens: navigation, favourites and playlists, album tags, bitmaps,
 * network and the stored diagnostic logs.
 */
public class ActivityHelper {

    /**
     * Only static members; the protected constructor keeps instances from being made outside
     * subclasses and this package.
     */
    protected ActivityHelper() {
    }

    /** Lets the root view take the status bar's inset as padding. */
    public static void applyInsets(Activity activity, View root) {
        // A null root is ignored; requestApplyInsets asks the framework to dispatch insets again
        // so the new flag is applied.
        if (root != null) {
            ViewCompat.setFitsSystemWindows(root, true);
            ViewCompat.requestApplyInsets(root);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void openEqualizer(Activity activity) {
        activity.startActivity(new Intent(activity, EqualizerActivity.class));
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void openSearch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class), requestCode);
    }

    /** Shows next in MainActivity's container in place of current, on the back stack. */
    @SafeVarargs
    public static void showFragmentWithTransition(FragmentActivity activity, Fragment current, Fragment next,
                                                  Pair<View, String>... shared) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Shared elements and the move transition need Lollipop; below it, or with no pairs, next
        // simply replaces the container's fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && shared != null && shared.length > 0) {
            next.setSharedElementEnterTransition(
                    TransitionInflater.from(activity).inflateTransition(android.R.transition.move));
            for (Pair<View, String> pair : shared) {
                transaction.addSharedElement(pair.first, pair.second);
            }
        }
        // addToBackStack(null) lets back undo the replace and bring the previous fragment back;
        // commit schedules the transaction rather than running it at once.
        transaction.replace(R.id.main_container, next).addToBackStack(null).commit();
    }

    public static boolean isFavorite(Context context, long songId) {
        return FavoritesDatabase.create(context).isFavorite(songId);
    }

    public static void removeFavorite(Context context, long songId) {
        FavoritesDatabase database = FavoritesDatabase.create(context);
        // Deletes every favourites row for the song through a bound argument, then closes the
        // database.
        database.getDatabase().delete("favorites", "song_id=?", new String[]{String.valueOf(songId)});
        database.closeDatabase();
    }

    public static void addSongToPlaylist(Context context, long playlistId, Song song) {
        // Wraps the song in a one-element list so single and bulk adds share one path.
        addSongsToPlaylist(context, playlistId, Collections.singletonList(song));
    }

    public static void addToPlaylist(Context context, long playlistId, Song song) {
        addSongToPlaylist(context, playlistId, song);
    }

    public static void addSongsToPlaylist(Context context, long playlistId, List<Song> songs) {
        PlaylistSongDao.getInstance(context).addSongsToPlaylist(playlistId, songs);
    }

    public static void addSongs(Context context, long playlistId, List<Song> songs) {
        addSongsToPlaylist(context, playlistId, songs);
    }

    /** Writes the playlist's songs back in list order, after the caller deleted its rows. */
    public static void insertSongs(Context context, long playlistId, List<Song> songs) {
        addSongsToPlaylist(context, playlistId, songs);
    }

    /**
     * Writes album name, artist and year into the album's MediaStore rows, then tells the screens
     * that tags changed.
     */
    public static boolean updateAlbumTags(Activity activity, AlbumDetails album, HashMap<String, String> tags) {
        ContentValues values = new ContentValues();
        // A missing key leaves its column unchanged rather than clearing it.
        if (tags.get("album_name") != null) {
            values.put(MediaStore.Audio.Media.ALBUM, tags.get("album_name"));
        }
        if (tags.get("artist_name") != null) {
            values.put(MediaStore.Audio.Media.ARTIST, tags.get("artist_name"));
        }
        String year = tags.get("year");
        // A blank year is skipped; a non-numeric one makes Integer.valueOf throw
        // NumberFormatException before anything is written.
        if (year != null && year.trim().length() > 0) {
            values.put(MediaStore.Audio.Media.YEAR, Integer.valueOf(year.trim()));
        }
        // Updates every audio row whose ALBUM_ID matches, so all songs of the album get the same
        // values.
        int rows = activity.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Media.ALBUM_ID + "=?", new String[]{String.valueOf(album.id)});
        // Both broadcasts go out even when no row changed; the return value tells the caller
        // whether any did.
        activity.sendBroadcast(new Intent("com.music.mp3player.musicplayer.EDIT_TAGS"));
        activity.sendBroadcast(new Intent("com.music.mp3player.musicplayer.DETECT_FILE"));
        return rows > 0;
    }

    public static ArtworkConfig getLoadOptions(Context context) {
        return ArtworkConfig.forContext(context);
    }

    /** Decodes image bytes scaled down to about w x h. */
    public static Bitmap decodeBitmap(byte[] data, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Doubles the sample size while halving once more still meets both targets, e.g. 4000 x
        // 3000 to 500 x 500 gives 4 (1000 x 750), since 4000/8 = 500 fits but 3000/8 = 375 does
        // not; with w or h at 0 or below the image decodes at full size.
        while (w > 0 && h > 0 && options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean allowsArtworkDownload(Context context) {
        // Downloads are allowed until the user turns the setting off.
        return prefs(context).getBoolean("allow_artwork_download", true);
    }

    /**
     * Posts a JSON body to the issue tracker; the scheme and host of url are replaced by the
     * issues_base_url setting.
     */
    public static void postJson(String url, String json) throws IOException {
        String base = prefs(PlayerApplication.getAppContext()).getString("issues_base_url", "https://issues.example");
        URI uri = URI.create(url);
        // Trailing slashes are cut from the base and the url's raw path and query appended, so a
        // url with path /issues and query a=1 goes to the base followed by /issues?a=1.
        String target = base.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            // Connecting and reading each give up with an exception after 5 seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // The response is read to its end and discarded; for an error status getInputStream
            // throws, so postJson fails with an IOException.
            InputStream in = connection.getInputStream();
            while (in.read() != -1) {
            }
            in.close();
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    public static String getPreference(Context context, String key) {
        // Absent keys read as an empty string.
        return prefs(context).getString(key, "");
    }

    public static String readLog(Context context, String key) {
        return getPreference(context, key);
    }

    public static void setPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void writeLog(Context context, String key, String value) {
        setPreference(context, key, value);
    }

    /** Appends "tag: text" as a new line to the log stored under key. */
    public static void appendLog(Context context, String key, String text, String tag) {
        String old = getPreference(context, key);
        // No newline goes before the first entry: appending text y with tag B to "A: x" stores "A:
        // x", a newline, then "B: y".
        setPreference(context, key, (old.length() == 0 ? "" : old + "\n") + tag + ": " + text);
    }

    public static void logTiming(Context context, String key, String text, String tag) {
        appendLog(context, key, text, tag);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
