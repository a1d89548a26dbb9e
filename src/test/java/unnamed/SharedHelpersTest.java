/*
 * Checks shared settings, the confirm dialog and the storage permission check through the screens
 * that use them, with the playback service bound before each test. The artist sort order chosen
 * from one activity's menu must survive into a freshly started activity. A delete from an artist's
 * song list must wait for the dialog's positive button. Without storage permission nothing loads
 * until the permission result arrives.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared settings, confirm dialog and permission check, through the screens that use them. */
public class SharedHelpersTest extends AppTestBase {

    @Before
    public void bindPlayer() {
        bindPlaybackService();
    }

    /**
     * Collects the artist names in the adapter's order, so both the content and the sort can be
     * compared as lists.
     */
    private static List<String> names(ArtistAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (TrackSummary artist : adapter.artists) names.add(artist.name);
        return names;
    }

    @Test
    public void artistOrderChosenInTheArtistTabComesBackOnTheNextStart() {
        ArtistListFragment artists = startOnTab(2, ArtistListFragment.class);
        // The first start lists artists in ascending order.
        assertEquals(List.of("Ada Lark", "Bram Cole"), names(artists.adapter));

        // the tab writes through Preferences, its loader reads through MusicSettings
        shadowOf(artists.getActivity()).clickMenuItem(R.id.action_sort_descending);
        idle();
        assertEquals(List.of("Bram Cole", "Ada Lark"), names(artists.adapter));

        // A fresh start on the same tab reads the stored order back and lists the artists
        // descending.
        assertEquals(List.of("Bram Cole", "Ada Lark"), names(startOnTab(2, ArtistListFragment.class).adapter));
    }

    @Test
    public void deletingAnArtistsSongWaitsForOk() {
        ArtistListFragment artists = startOnTab(2, ArtistListFragment.class);
        rowShowing(recyclerView(artists, R.id.list_view), "Bram Cole").performClick();
        ArtistFragment artist = (ArtistFragment) shownFragment();
        RecyclerView list = recyclerView(artist, R.id.song_list);
        String first = artist.songAdapter.songs.get(0).title;

        // Option 5 of a song row asks to delete the song and shows a confirm dialog.
        pickOption(row(list, 0), 5);
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // songId gives -1 for a song that is gone, so the negative button left it both in the
        // media store and in the list.
        assertTrue(songId(first) != -1);
        assertTrue(titles(artist.songAdapter.songs).contains(first));

        pickOption(row(list, 0), 5);
        // Only the positive button deletes, and the list drops the song at once.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, songId(first));
        assertFalse(titles(artist.songAdapter.songs).contains(first));
    }

    @Test
    public void withoutStoragePermissionNothingLoadsUntilItIsGranted() {
        denyStorage();
        SongListFragment songs = startOnTab(0, SongListFragment.class);
        assertEquals(0, songs.adapter.songs.size());
        // With storage denied, the song list stays empty and the main activity requests the
        // permission with its own request code.
        assertEquals(MainActivity.permissionRequestCode, shadowOf(mainActivity).getLastRequestedPermission().requestCode);

        Host.grantStorage(app);
        // Robolectric does not deliver the permission result, so the test calls the callback
        // itself after granting access.
        mainActivity.onRequestPermissionsResult(MainActivity.permissionRequestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Once the result arrives, all four sample songs load.
        assertEquals(4, songs.adapter.songs.size());
    }
}
