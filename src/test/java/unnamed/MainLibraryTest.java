/*
 * Exercises the main screen the way a user would, by clicking rows, menu items and the navigation
 * drawer in MainActivity. Each test then checks which fragment is shown, what the player plays and
 * what the library and playlists hold. The playback service is bound in @Before, and startOnTab()
 * or startMainActivity() opens the screen. The tab indices used are songs 0, albums 1, artists 2,
 * genres 4 and folders 5. Song rows in these lists sit one below their adapter index because of
 * the shuffle row. registered() and addedTo() read back receiver registrations and playlist
 * contents.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlayUrlActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;

import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, started from MainActivity as a user would. */
public class MainLibraryTest extends AppTestBase {
    /**
     * The service bound before each test; its queue is what menu actions are checked against.
     */
    private PlaybackService service;

    @Before
    public void bindPlayer() {
        service = bindPlaybackService();
    }

    @Test
    public void startsOnTheLibraryTabsWithTheSongs() {
        startMainActivity();
        assertTrue(shownFragment() instanceof MainPagerFragment);
        assertEquals(6, MainPagerFragment.pager.getAdapter().getCount());
        SongListFragment songs = tab(0, SongListFragment.class);
        assertEquals(4, songs.adapter.songs.size());
        // the shuffle row stands above the songs
        assertEquals(5, songs.adapter.getItemCount());
    }

    @Test
    public void tappingASongPlaysIt() {
        SongListFragment songs = startOnTab(0, SongListFragment.class);
        // rowShowing() finds the row by its text, so the check does not depend on sort order.
        rowShowing(recyclerView(songs, R.id.list_view), "City Rain").performClick();
        idle();
        assertEquals("City Rain", mainActivity.player.currentSong.title);
    }

    @Test
    public void sortingTheSongsTabByArtistReordersIt() {
        SongListFragment songs = startOnTab(0, SongListFragment.class);
        // Menu items are clicked through the activity's shadow, and idle() lets the list reload in
        // the new order.
        shadowOf(mainActivity).clickMenuItem(R.id.action_sort_by_artist);
        idle();
        assertEquals("Ada Lark", songs.adapter.songs.get(0).artist);
        // With the four songs sorted by artist, Ada Lark is first and Bram Cole last, at index 3.
        assertEquals("Bram Cole", songs.adapter.songs.get(3).artist);
        shadowOf(mainActivity).clickMenuItem(R.id.action_sort_descending);
        idle();
        // Descending order flips the list, so Bram Cole moves to the front.
        assertEquals("Bram Cole", songs.adapter.songs.get(0).artist);
    }

    @Test
    public void albumTabOpensTheAlbumsSongsAndBackReturns() {
        AlbumListFragment albums = startOnTab(1, AlbumListFragment.class);
        rowShowing(recyclerView(albums, R.id.list_view), "Night Lines").performClick();
        SongListFragment album = (SongListFragment) shownFragment();
        assertEquals(List.of("Blue Hour", "City Rain"), titles(album.adapter.songs));
        // Row 2 is the album's second song, City Rain, because row 0 is the shuffle row.
        row(recyclerView(album, R.id.list_view), 2).performClick();
        idle();
        assertEquals("City Rain", mainActivity.player.currentSong.title);
        // Back pops the album screen off the pager.
        mainActivity.onBackPressed();
        assertTrue(shownFragment() instanceof MainPagerFragment);
    }

    @Test
    public void artistTabOpensTheArtistsSongs() {
        ArtistListFragment artists = startOnTab(2, ArtistListFragment.class);
        View row = rowShowing(recyclerView(artists, R.id.list_view), "Ada Lark");
        // The artist row's count view shows the number of songs followed by the localised word for
        // songs.
        assertEquals("2 " + app.getString(R.string.songs), ((TextView) row.findViewById(R.id.album_count)).getText().toString());
        row.performClick();
        ArtistFragment artist = (ArtistFragment) shownFragment();
        idle();
        assertEquals(List.of("First Light", "Slow Rise"), titles(artist.songAdapter.songs));
        // the closed artist screen no longer listens for tag edits
        mainActivity.onBackPressed();
        idle();
        // registered() counts receivers of a type still on the application, so zero means the
        // artist screen unregistered on close.
        assertEquals(0, registered(ArtistRefreshReceiver.class));
    }

    private long registered(Class<?> receiver) {
        // Counts registrations rather than checking presence, so a receiver registered twice is
        // seen as 2.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> receiver.isInstance(w.getBroadcastReceiver())).count();
    }

    @Test
    public void genreTabOpensTheGenresSongs() {
        GenreListFragment genres = startOnTab(4, GenreListFragment.class);
        rowShowing(recyclerView(genres, R.id.list_view), "Jazz").performClick();
        SongListFragment genre = (SongListFragment) shownFragment();
        assertEquals(2, genre.adapter.songs.size());
        // The Jazz genre holds two songs, and the first one shown is by Bram Cole.
        assertEquals("Bram Cole", genre.adapter.songs.get(0).artist);
        // back on the genres tab, it listens for tag edits once
        mainActivity.onBackPressed();
        idle();
        // Exactly one means returning to the tab does not register the receiver a second time.
        assertEquals(1, registered(TagsEditedReceiver.class));
    }

    @Test
    public void albumOrArtistNamedByTheIntentOpens() {
        // The album of "First Light" is opened through the open_tab and _id extras passed at
        // launch.
        long albumId = MediaStoreSongDao.getInstance(app).getAlbumId(songId("First Light"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("open_tab", "open_album").putExtra("_id", albumId)).setup();
        mainActivity = controller.get();
        assertEquals(List.of("First Light", "Slow Rise"), titles(((SongListFragment) shownFragment()).adapter.songs));
        long artistId = MediaStoreSongDao.getInstance(app).getArtistId(songId("City Rain"));
        // newIntent() delivers a second intent to the activity that is already running, so that
        // path must switch to the artist screen as well.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("open_tab", "open_artist").putExtra("_id", artistId));
        assertTrue(shownFragment() instanceof ArtistFragment);
    }

    @Test
    public void songMenuActsOnTheRowItWasOpenedOn() {
        SongListFragment songs = startOnTab(0, SongListFragment.class);
        RecyclerView list = recyclerView(songs, R.id.list_view);
        // The second song, at adapter index 1, is the one shown in row 2 under the shuffle row.
        String second = songs.adapter.songs.get(1).title;
        // Option 0 appends the row's song to the end of the service's queue.
        pickOption(row(list, 2), 0);
        assertEquals(second, service.songs.get(service.songs.size() - 1).title);

        // Option 3 starts the ringtone editor with the song's name in the song_name extra.
        pickOption(row(list, 2), 3);
        Intent editor = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(second, editor.getStringExtra("song_name"));

        // Option 5 asks for confirmation; once it is accepted, songId() gives -1 because the song
        // is gone from the library.
        pickOption(row(list, 2), 5);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, songId(second));
        assertFalse(titles(songs.adapter.songs).contains(second));
    }

    @Test
    public void drawerOpensStreamsAndBackClosesItFirst() {
        startMainActivity();
        // The drawer is opened without animation so that it is open at once; back must close it
        // and not finish the activity.
        mainActivity.drawerLayout.openDrawer(Gravity.START, false);
        mainActivity.onBackPressed();
        assertFalse(mainActivity.isFinishing());
        ((NavigationView) mainActivity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_streams, 0);
        // The streams item in the drawer starts PlayUrlActivity.
        assertEquals(PlayUrlActivity.class.getName(),
                shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderTabPlaysAndAddsAFolderOrAFileFromTheirMenus() throws Exception {
        // The folder tab fixes the storage root once per process, as on a device; the host's
        // storage folder is new for each test, so the library is set up again under that root.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FolderBrowserFragment.externalRoot));
        // Reinstalls the stub media under the new root and points musicDir there, so later file
        // lookups match what the tab lists.
        mediaStore = Host.install(app, new File("stubs/media"));
        musicDir = mediaStore.root;
        PlaylistDatabase playlists = PlaylistDatabase.getInstance(app);
        // Two playlists inserted straight into the table give the picker names to choose from.
        playlists.getDatabase().execSQL("INSERT INTO playlist (playlist_name) VALUES (?), (?)", new Object[]{"Mix", "All"});
        playlists.closeDatabase();
        FolderBrowserFragment folders = startOnTab(5, FolderBrowserFragment.class);
        // Opens the listing of internal storage, and idle() lets it load.
        folders.getView().findViewById(R.id.ll_internal).performClick();
        idle();
        RecyclerView list = folders.list;
        // A row sits one past its index in adapter.files; row 0 is the entry that leads back up,
        // as the click on it below shows.
        int folder = folders.adapter.files.indexOf(musicDir) + 1;
        // a folder row offers only Play and Add to playlist, both for the whole folder
        assertEquals(2, ((Spinner) row(list, folder).findViewById(R.id.presets_spinner)).getAdapter().getCount());
        pickOption(row(list, folder), 0);
        // Play on the folder row queues all four songs of the library folder.
        assertEquals(4, service.songs.size());
        pickOption(row(list, folder), 1);
        assertEquals(4, addedTo(folders, "All").size());
        // Clicking the folder row enters it, so the file rows can then be found by their own
        // indices.
        row(list, folder).performClick();
        idle();
        int cityRain = folders.adapter.files.indexOf(sample(CITY_RAIN)) + 1;
        row(list, cityRain).performClick();
        idle();
        assertEquals("City Rain", mainActivity.player.currentSong.title);

        // the add-to-playlist option of a file row adds that file, whatever its row
        pickOption(row(list, cityRain), 1);
        // Only City Rain lands in Mix, which shows the file option added its own file.
        assertEquals(List.of("City Rain"), addedTo(folders, "Mix"));
        // the folder's Play after a file's option starts at the folder's first song
        row(list, 0).performClick();
        idle();
        pickOption(row(list, folder), 0);
        // The song now playing is the first one in the new queue.
        assertEquals(service.songs.get(0).title, mainActivity.player.currentSong.title);
    }

    /** Picks the playlist {@code name} in the folder tab's open picker and returns its song titles. */
    private List<String> addedTo(FolderBrowserFragment folders, String name) {
        // The picker is found by its fragment tag in the folder tab's child fragment manager, so
        // it must be open when this is called.
        PlaylistPickerDialog picker = (PlaylistPickerDialog) folders.getChildFragmentManager().findFragmentByTag("pick_playlist");
        rowShowing((RecyclerView) picker.getDialog().findViewById(R.id.playlist_list), name).performClick();
        idle();
        for (IdLabelPair playlist : PlaylistDatabase.getInstance(app).getPlaylists(0)) {
            // The playlist is matched by name in the database, and its stored songs are read back
            // as titles.
            if (playlist.label.equals(name)) return titles(PlaylistSongDao.getInstance(app).getPlaylistSongs(playlist.id));
        }
        throw new AssertionError("no playlist " + name);
    }

    @Test
    public void artistSongMenuQueuesAndDeletesTheChosenSong() {
        ArtistListFragment artists = startOnTab(2, ArtistListFragment.class);
        // Row 0 of the artists list opens the first artist's screen.
        row(recyclerView(artists, R.id.list_view), 0).performClick();
        ArtistFragment artist = (ArtistFragment) shownFragment();
        idle();
        // This song list has no shuffle row, so row 1 holds songs.get(1).
        RecyclerView list = recyclerView(artist, R.id.song_list);
        String second = artist.songAdapter.songs.get(1).title;
        pickOption(row(list, 1), 0);
        assertEquals(second, service.songs.get(service.songs.size() - 1).title);
        pickOption(row(list, 1), 5);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, songId(second));
        // After the deletion only one song is left on the artist's screen.
        assertEquals(1, artist.songAdapter.songs.size());
    }
}
