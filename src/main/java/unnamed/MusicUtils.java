/*
 * Static helpers for permissions, time text, display sizes, the soft keyboard and sharing a song.
 * They keep no state.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bralaria.musicplayer.R;

import java.util.Locale;

/**
 * Permission check, time formatting, sizes, keyboard and sharing helpers (also named
 * PermissionUtils).
 */
public class MusicUtils {

    protected MusicUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23, permissions are granted at install, so it returns true without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Formats milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long ms) {
        // Integer division drops partial seconds: 1999 ms gives 1 s, shown as 0:01.
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            // For example, 3725000 ms is 3725 s, shown as 1:02:05; Locale.US keeps the digits
            // ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // For example, 125000 ms is 125 s, shown as 2:05; minutes are not wrapped below an hour.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime(long ms) {
        return formatDuration(ms);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the display density: on a density of 2.0, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so it does
        // nothing.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Offers the song's audio to other apps through its MediaStore content Uri. */
    public static void shareSong(Activity activity, Song song) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id));
        // Lets the chosen app read the content Uri without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_song)));
    }
}
