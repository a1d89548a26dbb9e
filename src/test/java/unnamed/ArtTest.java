/*
 * Drives the music app's activities under Robolectric and checks the images they show, along with
 * the reports that failing paths post. Covered are album covers in the albums grid and on the
 * now-playing screen, an artist row's picture and a background-chooser preview. Native graphics
 * mode gives bitmaps real pixels that pixel() can sample. library() binds the playback service,
 * opens MainActivity on a tab and idles until loads finish. albumArt() and shown() then walk the
 * view tree to the visible list and the row for a title, and isOrange() or pixel() judge the
 * drawable found there.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlayUrlActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.ChooseBackgroundActivity;
import com.bralaria.musicplayer.activities.PlaybackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Album art, artist images, background previews and error reports. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtTest extends AppTestBase {

    @Test
    public void aCoverFromTheWebShowsInTheAlbumsGridAndOnNowPlaying() {
        // Tab 1 is the albums grid that albumArt() searches; an orange centre pixel is how this
        // cover is recognised throughout the file.
        MainActivity main = library(1);
        assertTrue(isOrange(albumArt(main, "Night Lines")));

        List<Song> songs = new ArrayList<>();
        // The songs listed for genre -1 are filtered to the one album, so the queue holds only
        // that album's tracks.
        for (Song song : MediaStoreSongDao.getInstance(app).getSongsByGenre(-1)) {
            if (song.album.equals("Night Lines")) {
                songs.add(song);
            }
        }
        PlaybackService.getInstance().play(songs, 0, false);
        // setup().visible() attaches the window so the artwork view is laid out; idle() lets the
        // image load post its result before the drawable is read.
        PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class).setup().visible().get();
        idle();
        assertTrue(isOrange(((ImageView) playback.findViewById(R.id.artwork)).getDrawable()));
    }

    @Test
    public void anAlbumTheWebDoesNotKnowKeepsThePlaceholderAndIsNotAskedAgain() {
        ContentValues values = new ContentValues();
        values.put("album", "Lost Tapes");
        // Rewriting the MediaStore row of "Slow Rise" before the screen loads gives it an album of
        // its own, "Lost Tapes".
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(songId("Slow Rise"))});
        MainActivity main = library(1);
        Drawable art = albumArt(main, "Lost Tapes");
        // The placeholder is recognised by the resource id its drawable was created from, not by
        // its pixels.
        assertEquals(R.drawable.default_artwork, shadowOf(art).getCreatedFromResId());
        // The album's title is kept in failedAlbums, the set this test relies on to show the album
        // is not requested again.
        assertTrue(CoverArtFetcher.getInstance().failedAlbums.contains("Lost Tapes"));
    }

    @Test
    public void aCoverTheUserPickedReplacesTheAlbumArt() {
        long morningTones = AlbumLoader.createForArtist(app, "").getAlbumId("Morning Tones");
        // The picked file is the orange "Night Lines" cover, so orange art on a different album
        // proves the picked file is used.
        ArtworkConfig.setAlbumArtwork(app, morningTones, new File(musicDir, "covers/Night Lines.png").getPath());
        assertTrue(isOrange(albumArt(library(1), "Morning Tones")));
    }

    @Test
    public void anArtistRowShowsOneOfTheArtistsAlbumCovers() {
        MainActivity main = library(2);
        RecyclerView list = shown(main, ArtistAdapter.class);
        // The row index is looked up in adapter.artists because the test does not fix the order of
        // artists.
        ArtistAdapter adapter = (ArtistAdapter) list.getAdapter();
        for (int i = 0; i < adapter.artists.size(); i++) {
            if (adapter.artists.get(i).name.equals("Ada Lark")) {
                int pixel = pixel(((ArtistViewHolder) list.findViewHolderForAdapterPosition(i)).artistImage.getDrawable());
                // Strong blue with little red tells this cover apart from the orange one used
                // elsewhere.
                assertTrue(Color.blue(pixel) > 150 && Color.red(pixel) < 100);
                return;
            }
        }
        // Reached only when no artist in the adapter is named Ada Lark.
        throw new AssertionError("no row for Ada Lark");
    }

    @Test
    public void theBackgroundGridShowsItsImages() {
        ChooseBackgroundActivity chooser = Robolectric.buildActivity(ChooseBackgroundActivity.class).setup().visible().get();
        GridView grid = (GridView) chooser.findViewById(R.id.background_grid);
        ImageView preview = (ImageView) grid.getChildAt(1).findViewById(R.id.bg_preview);
        // Child 1 is the second cell of the grid, and its centre pixel must match this exact
        // opaque ARGB colour.
        assertEquals(0xFF1B5E20, pixel(preview.getDrawable()));
    }

    @Test
    public void databaseAndCoverPickerErrorsPostReports() throws Exception {
        // A directory made at the database's path stops the database from opening, so both the
        // stream screen and getStreams() throw.
        app.getDatabasePath("media.music.mp3player.musicplayer.database.music.db").mkdirs();
        StreamDatabase streams = new StreamDatabase(app);
        assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(PlayUrlActivity.class).setup());
        assertThrows(RuntimeException.class, streams::getStreams);
        // The first report posted must carry this project name in its JSON body.
        assertTrue(awaitReport().contains("\"project\": {\"name\": \"music6\"}"));
        // Removing the directory lets the next open succeed, which the check below relies on.
        app.getDatabasePath("media.music.mp3player.musicplayer.database.music.db").delete();
        // a failed open is tried again on the next call
        assertTrue(streams.getStreams().isEmpty());

        // Dropping the first half's reports makes awaitReport() return the crash report sent
        // below.
        web.clearReports();
        TagEditorDialog dialog = new TagEditorDialog();
        dialog.activity = Robolectric.setupActivity(android.app.Activity.class);
        ActivityHelper.appendLog(dialog.activity, "ArtworkCache_retrieveBitmap_SecurityException", "/picked/cover.png", "AlbumEditorDialog_onActivityResult");
        // The second path holds double quotes, so the report body parses as JSON only if they are
        // escaped.
        ActivityHelper.appendLog(dialog.activity, "ArtworkCache_retrieveBitmap_SecurityException", "/picked/\"b\".png", "AlbumEditorDialog_onActivityResult");
        new CrashReportTask(dialog).execute("");
        // the tracker takes only valid JSON, so the two log lines arrive whole
        assertEquals(" AlbumEditorDialog_onActivityResult: /picked/cover.png\nAlbumEditorDialog_onActivityResult: /picked/\"b\".png ",
                new JSONObject(awaitReport()).getString("description"));
    }

    private String awaitReport() throws InterruptedException {
        // Polls every 50 ms for up to 100 rounds, about five seconds, because reports arrive off
        // the test thread; if none comes, get(0) throws.
        for (int i = 0; i < 100 && web.reports().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return web.reports().get(0);
    }

    /** The main screen showing library tab {@code tab}, with its images loaded. */
    private MainActivity library(int tab) {
        bindPlaybackService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The pager is reached through a static field once setup() has built the activity; idle()
        // lets the chosen tab's list and its image loads finish.
        MainPagerFragment.pager.setCurrentItem(tab);
        idle();
        return main;
    }

    private static Drawable albumArt(MainActivity main, String title) {
        RecyclerView grid = shown(main, AlbumGridAdapter.class);
        AlbumGridAdapter adapter = (AlbumGridAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.albums.size(); i++) {
            if (adapter.albums.get(i).title.equals(title)) {
                // findViewHolderForAdapterPosition gives null for a row that is not laid out, so
                // the album must be on screen.
                return ((AlbumViewHolder) grid.findViewHolderForAdapterPosition(i)).artwork.getDrawable();
            }
        }
        throw new AssertionError("no album " + title);
    }

    /**
     * Breadth-first walk from the decor view that appends children to the same list it is
     * iterating, returning the first shown RecyclerView whose adapter has the given type.
     * isShown() skips lists on pager tabs that are built but not displayed.
     */
    private static RecyclerView shown(MainActivity main, Class<?> adapterType) {
        List<View> views = new ArrayList<>();
        views.add(main.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter()) && view.isShown()) {
                return (RecyclerView) view;
            }
            // A view that is not a ViewGroup fails the loop test at once and adds nothing.
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        throw new AssertionError("no list of " + adapterType.getSimpleName());
    }

    private static int pixel(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the centre pixel; a 100×60 bitmap, for example, is read at (50, 30). A drawable
        // that is not a BitmapDrawable fails the cast.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean isOrange(Drawable drawable) {
        int pixel = pixel(drawable);
        // Orange here means red above 200, green above 100 and blue below 80.
        return Color.red(pixel) > 200 && Color.green(pixel) > 100 && Color.blue(pixel) < 80;
    }
}
