package unnamed;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, started from MainActivity as a user would. */
public class MainLibraryTest extends AppTestBase {
    private PlaybackService service;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void bindPlayer() {
        service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(new Intent(app, PlaybackService.class)));
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private <T extends Fragment> T tab(int index, Class<T> type) {
        MainPagerFragment.pager.setCurrentItem(index);
        idle();
        for (Fragment f : MainPagerFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The fragment shown over the tabs. */
    private Fragment shown() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.title);
        return titles;
    }

    /** Picks an option in a row's option spinner, as a tap on the open list. */
    private static void pick(View row, int option) {
        Spinner spinner = (Spinner) row.findViewById(R.id.presets_spinner);
        spinner.getAdapter().getDropDownView(option, null, spinner).performClick();
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void startsOnTheLibraryTabsWithTheSongs() {
        start(null);
        assertTrue(shown() instanceof MainPagerFragment);
        assertEquals(6, MainPagerFragment.pager.getAdapter().getCount());
        SongListFragment songs = tab(0, SongListFragment.class);
        assertEquals(4, songs.adapter.songs.size());
        // the shuffle row stands above the songs
        assertEquals(5, songs.adapter.getItemCount());
    }

    @Test
    public void grantingStorageLoadsTheLibrary() {
        denyStorage();
        start(null);
        SongListFragment songs = tab(0, SongListFragment.class);
        assertEquals(0, songs.adapter.songs.size());
        shadowOf(app).grantPermissions(MainActivity.permissions);
        activity.onRequestPermissionsResult(MainActivity.permissionRequestCode, MainActivity.permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(4, songs.adapter.songs.size());
    }

    @Test
    public void tappingASongPlaysIt() {
        start(null);
        SongListFragment songs = tab(0, SongListFragment.class);
        int index = titles(songs.adapter.songs).indexOf("City Rain");
        row((RecyclerView) songs.getView().findViewById(R.id.list_view), index + 1).performClick();
        idle();
        assertEquals("City Rain", activity.player.currentSong.title);
    }

    @Test
    public void sortingTheSongsTabByArtistReordersIt() {
        start(null);
        SongListFragment songs = tab(0, SongListFragment.class);
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_artist);
        idle();
        assertEquals("Ada Lark", songs.adapter.songs.get(0).artist);
        assertEquals("Bram Cole", songs.adapter.songs.get(3).artist);
        shadowOf(activity).clickMenuItem(R.id.action_sort_descending);
        idle();
        assertEquals("Bram Cole", songs.adapter.songs.get(0).artist);
    }

    @Test
    public void albumTabOpensTheAlbumsSongsAndBackReturns() {
        start(null);
        AlbumListFragment albums = tab(1, AlbumListFragment.class);
        int index = -1;
        for (int i = 0; i < albums.adapter.getItemCount(); i++) {
            if (albums.adapter.getAlbum(i).title.equals("Night Lines")) index = i;
        }
        row((RecyclerView) albums.getView().findViewById(R.id.list_view), index).performClick();
        SongListFragment album = (SongListFragment) shown();
        assertEquals(List.of("Blue Hour", "City Rain"), titles(album.adapter.songs));
        row((RecyclerView) album.getView().findViewById(R.id.list_view), 2).performClick();
        idle();
        assertEquals("City Rain", activity.player.currentSong.title);
        activity.onBackPressed();
        assertTrue(shown() instanceof MainPagerFragment);
    }

    @Test
    public void artistTabOpensTheArtistsSongs() {
        start(null);
        ArtistListFragment artists = tab(2, ArtistListFragment.class);
        int index = artists.adapter.getArtist(0).name.equals("Ada Lark") ? 0 : 1;
        row((RecyclerView) artists.getView().findViewById(R.id.list_view), index).performClick();
        ArtistFragment artist = (ArtistFragment) shown();
        idle();
        assertEquals(List.of("First Light", "Slow Rise"), titles(artist.songAdapter.songs));
    }

    @Test
    public void genreTabOpensTheGenresSongs() {
        start(null);
        GenreListFragment genres = tab(4, GenreListFragment.class);
        int index = genres.adapter.genres.get(0).name.equals("Jazz") ? 0 : 1;
        row((RecyclerView) genres.getView().findViewById(R.id.list_view), index).performClick();
        SongListFragment genre = (SongListFragment) shown();
        assertEquals(2, genre.adapter.songs.size());
        assertEquals("Bram Cole", genre.adapter.songs.get(0).artist);
    }

    @Test
    public void albumOrArtistNamedByTheIntentOpens() {
        long albumId = MediaStoreSongDao.getInstance(app).getAlbumId(songId("First Light"));
        start(new Intent(app, MainActivity.class).putExtra("open_tab", "open_album").putExtra("_id", albumId));
        assertEquals(List.of("First Light", "Slow Rise"), titles(((SongListFragment) shown()).adapter.songs));
        long artistId = MediaStoreSongDao.getInstance(app).getArtistId(songId("City Rain"));
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("open_tab", "open_artist").putExtra("_id", artistId));
        assertTrue(shown() instanceof ArtistFragment);
    }

    @Test
    public void songMenuActsOnTheRowItWasOpenedOn() {
        start(null);
        SongListFragment songs = tab(0, SongListFragment.class);
        RecyclerView list = (RecyclerView) songs.getView().findViewById(R.id.list_view);
        String second = songs.adapter.songs.get(1).title;
        pick(row(list, 2), 0);
        assertEquals(second, service.songs.get(service.songs.size() - 1).title);

        pick(row(list, 2), 3);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(second, editor.getStringExtra("song_name"));

        pick(row(list, 2), 5);
        confirm();
        assertEquals(-1, songId(second));
        assertFalse(titles(songs.adapter.songs).contains(second));
    }

    @Test
    public void drawerOpensStreamsAndBackClosesItFirst() {
        start(null);
        activity.drawerLayout.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_streams, 0);
        assertEquals(PlayUrlActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderTabOpensFoldersPlaysAFileAndItsMenuAddsThatFile() throws Exception {
        // The folder tab fixes the storage root once per process, as on a device; the host's
        // storage folder is new for each test, so the library is set up again under that root.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FolderBrowserFragment.externalRoot));
        mediaStore = Host.install(app, new File("stubs/media"));
        musicDir = mediaStore.root;
        PlaylistDatabase playlists = PlaylistDatabase.getInstance(app);
        playlists.getDatabase().execSQL("INSERT INTO playlist (playlist_name) VALUES (?)", new Object[]{"Mix"});
        playlists.closeDatabase();
        start(null);
        FolderBrowserFragment folders = tab(5, FolderBrowserFragment.class);
        folders.getView().findViewById(R.id.ll_internal).performClick();
        idle();
        RecyclerView list = folders.list;
        row(list, folders.adapter.files.indexOf(musicDir) + 1).performClick();
        idle();
        int cityRain = folders.adapter.files.indexOf(sample(CITY_RAIN)) + 1;
        row(list, cityRain).performClick();
        idle();
        assertEquals("City Rain", activity.player.currentSong.title);

        // the add-to-playlist option of a file row adds that file, whatever its row
        pick(row(list, cityRain), 1);
        PlaylistPickerDialog picker = (PlaylistPickerDialog) folders.getChildFragmentManager().findFragmentByTag("pick_playlist");
        RecyclerView choices = (RecyclerView) picker.getDialog().findViewById(R.id.playlist_list);
        row(choices, 0).performClick();
        idle();
        long mix = PlaylistDatabase.getInstance(app).getPlaylists(0).get(0).id;
        assertEquals(List.of("City Rain"), titles(PlaylistSongDao.getInstance(app).getPlaylistSongs(mix)));
    }

    @Test
    public void artistSongMenuQueuesAndDeletesTheChosenSong() {
        start(null);
        ArtistListFragment artists = tab(2, ArtistListFragment.class);
        row((RecyclerView) artists.getView().findViewById(R.id.list_view), 0).performClick();
        ArtistFragment artist = (ArtistFragment) shown();
        idle();
        RecyclerView list = (RecyclerView) artist.getView().findViewById(R.id.song_list);
        String second = artist.songAdapter.songs.get(1).title;
        pick(row(list, 1), 0);
        assertEquals(second, service.songs.get(service.songs.size() - 1).title);
        pick(row(list, 1), 5);
        confirm();
        assertEquals(-1, songId(second));
        assertEquals(1, artist.songAdapter.songs.size());
    }
}
