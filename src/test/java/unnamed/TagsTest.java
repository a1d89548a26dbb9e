/*
 * Edits song and album tags through the dialogs opened from the library tabs, then checks the
 * media store and the open lists. field() fills one text field and presses OK in a single step, so
 * each call is one save attempt. Song edits must reject a blank title and keep the song's id.
 * Album edits may change the artist and take a new cover through a pick intent whose result the
 * test delivers. Their toasts must report whether the save worked.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a song's tags and an album's tags and cover, from the library tabs. */
public class TagsTest extends AppTestBase {

    @Before
    public void bindPlayer() {
        bindPlaybackService();
        runTasksAtOnce();
    }

    /**
     * Sets the field's text, presses the dialog's OK button and drains the looper. It returns the
     * field so the caller can read its error message.
     */
    private static EditText field(Dialog dialog, int id, String text) {
        EditText field = (EditText) dialog.findViewById(id);
        field.setText(text);
        dialog.findViewById(R.id.action_ok).performClick();
        idle();
        return field;
    }

    @Test
    public void aSongIsRetitledInTheAlbumScreenButNotLeftWithoutTitle() {
        long id = songId("City Rain");
        // The songs tab is opened first so its list can be checked later for the new title.
        SongListFragment songs = startOnTab(0, SongListFragment.class);
        rowShowing(recyclerView(tab(1, AlbumListFragment.class), R.id.list_view), "Night Lines").performClick();
        SongListFragment album = (SongListFragment) shownFragment();
        // Option 2 of a song row opens its tag editor.
        pickOption(rowShowing(recyclerView(album, R.id.list_view), "City Rain"), 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A blank title puts an error on the title field and leaves the dialog open, with the song
        // unchanged under its old title.
        assertEquals(app.getString(R.string.title_edit_tag_empty), field(dialog, R.id.title, " ").getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(id, songId("City Rain"));

        field(dialog, R.id.title, "Rain Walk");
        // The same id under the new title shows the row was updated rather than replaced.
        assertEquals(id, songId("Rain Walk"));
        // every open list shows the new title at once
        assertEquals(List.of("Blue Hour", "Rain Walk"), titles(album.adapter.songs));
        assertTrue(titles(songs.adapter.songs).contains("Rain Walk"));
    }

    @Test
    public void anAlbumIsRetitledWithANewCover() {
        AlbumListFragment albums = startOnTab(1, AlbumListFragment.class);
        Dialog dialog = nightLinesEditor(albums);
        ((EditText) dialog.findViewById(R.id.artist)).setText("Bram Kole");
        // The cover button starts a pick intent, which Robolectric records instead of launching.
        dialog.findViewById(R.id.action_edit_cover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mainActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        String cover = sample("covers/Night Lines.png").getPath();
        long imageId;
        // Finds the media-store image id of the sample cover file, so the pick result can carry a
        // content Uri as a picker would.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{cover}, null)) {
            c.moveToFirst();
            imageId = c.getLong(0);
        }
        // Delivers that Uri as a successful pick result to the main activity.
        shadowOf(mainActivity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)));
        idle();

        // The title is changed and OK pressed after the cover is chosen, so the new cover must go
        // to the renamed album.
        field(dialog, R.id.title, "Late Lines");
        // Renaming gives the album a new id, looked up by its new title with an empty artist.
        long newId = AlbumLoader.createForArtist(app, "").getAlbumId("Late Lines");
        assertEquals(List.of("Late Lines"), albumOf(songId("City Rain")));
        // The artwork for the new album id must be the chosen image's file path.
        assertEquals(cover, ArtworkConfig.getAlbumArtwork(app, newId));
        // the songs tab shows the new artist at once
        SongListFragment songs = tab(0, SongListFragment.class);
        assertEquals("Bram Kole", songs.adapter.songs.get(titles(songs.adapter.songs).indexOf("City Rain")).artist);
    }

    @Test
    public void anAlbumEditSaysWhetherItWasSavedAndKeepsItsTextsUntilItRuns() {
        AlbumListFragment albums = startOnTab(1, AlbumListFragment.class);
        Dialog dialog = nightLinesEditor(albums);
        ((EditText) dialog.findViewById(R.id.year)).setText("20210101010");
        field(dialog, R.id.title, "Late Lines");
        assertEquals(app.getString(R.string.tags_edition_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Night Lines"), albumOf(songId("City Rain")));

        Dialog renamed = nightLinesEditor(albums);
        // The OK press runs inside runTasksAfterACollection, and the toast and title are checked
        // only after the looper drains.
        runTasksAfterACollection(() -> field(renamed, R.id.title, "Late Lines"));
        idle();
        assertEquals(app.getString(R.string.tags_edition_success), ShadowToast.getTextOfLatestToast());
        // This time the success toast shows and the song's album has the new title.
        assertEquals(List.of("Late Lines"), albumOf(songId("City Rain")));
    }

    /** Opens the tag editor of the album "Night Lines" from the albums tab; returns its dialog. */
    private static Dialog nightLinesEditor(AlbumListFragment albums) {
        // Takes whichever of the first two albums is titled "Night Lines", so it expects that
        // album at position 0 or 1.
        AlbumDetails album = albums.adapter.getAlbum(0).title.equals("Night Lines") ? albums.adapter.getAlbum(0) : albums.adapter.getAlbum(1);
        // The album menu listener is called directly with a fake item, skipping the popup menu.
        new AlbumMenuItemListener(albums, album).onMenuItemClick(new RoboMenuItem(R.id.action_edit_tags));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Wraps the single album name in a list so it compares directly with List.of.
     */
    private List<String> albumOf(long songId) {
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId),
                new String[]{MediaStore.Audio.Media.ALBUM}, null, null, null)) {
            c.moveToFirst();
            return List.of(c.getString(0));
        }
    }
}
