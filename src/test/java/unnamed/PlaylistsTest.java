/*
 * Covers playlist jobs end to end: creating, naming, playing, renaming and deleting playlists from
 * the playlists tab, and adding songs from the song menu, the now-playing screen and the music
 * picker. It also covers reordering and removing songs on a playlist's screen, and the favourites
 * list. @Before binds the playback service and empties the playlist table. playlist() seeds a
 * playlist with library songs by title, and stored() reads a playlist's saved titles back. Row 0
 * of the playlists list is the create entry, so a seeded playlist appears at row 1.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.MusicPicker;
import com.bralaria.musicplayer.activities.PlaybackActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the playlists tab, a playlist's screen, the playlist picker and the favourites. */
public class PlaylistsTest extends AppTestBase {
    private PlaybackService service;

    @Before
    public void bindPlayer() {
        service = bindPlaybackService();
        runTasksAtOnce();
        // The playlist database is a process-wide singleton that outlives each test's app.
        PlaylistDatabase playlists = PlaylistDatabase.getInstance(app);
        // Deleting every row leaves each test with no playlists; the handle is closed once the
        // delete is done.
        playlists.getDatabase().delete("playlist", null, null);
        playlists.closeDatabase();
    }

    /** Types a name into the shown playlist name dialog and presses OK; returns that dialog. */
    private static Dialog name(String name) {
        // Idles first so that the name dialog is showing; the newest dialog is taken to be the one
        // to fill in.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playlist_name)).setText(name);
        dialog.findViewById(R.id.action_ok).performClick();
        idle();
        return dialog;
    }

    private static List<String> names(PlaylistsFragment f) {
        List<String> names = new ArrayList<>();
        for (IdLabelPair p : f.playlists) names.add(p.label);
        return names;
    }

    private long playlist(String name, String... titles) {
        // Inserts the name by SQL and takes the last entry of getPlaylists(0) as the new
        // playlist's id, so the new row must sort last. playlist("Road", "Blue Hour") gives a Road
        // playlist holding that one song.
        PlaylistDatabase db = PlaylistDatabase.getInstance(app);
        db.getDatabase().execSQL("INSERT INTO playlist (playlist_name) VALUES (?)", new Object[]{name});
        db.closeDatabase();
        long id = db.getPlaylists(0).get(db.getPlaylists(0).size() - 1).id;
        List<Song> songs = new ArrayList<>();
        for (String t : titles) songs.add(librarySong(t));
        PlaylistSongDao.getInstance(app).addSongsToPlaylist(id, songs);
        return id;
    }

    private Song librarySong(String title) {
        // The song's MediaStore id is passed as a string to the DAO lookup.
        return MediaStoreSongDao.getInstance(app).getSongById(Long.toString(songId(title)));
    }

    private List<String> stored(long playlistId) {
        return titles(PlaylistSongDao.getInstance(app).getPlaylistSongs(playlistId));
    }

    @Test
    public void aPlaylistIsCreatedOnlyWithANewName() {
        PlaylistsFragment tab = startOnTab(3, PlaylistsFragment.class);
        // Row 0 of the playlists list is the create entry, which opens the name dialog.
        row(recyclerView(tab, R.id.playlists_list), 0).performClick();
        // A name made only of spaces is rejected, and the dialog stays open with an error on the
        // field.
        Dialog dialog = name("  ");
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.playlistNameEmpty), ((EditText) dialog.findViewById(R.id.playlist_name)).getError().toString());
        name("Road");
        assertEquals(List.of("Road"), names(tab));

        row(recyclerView(tab, R.id.playlists_list), 0).performClick();
        // A name that already exists is rejected the same way, and no second playlist appears.
        dialog = name("Road");
        assertEquals(app.getString(R.string.playlistNameExist), ((EditText) dialog.findViewById(R.id.playlist_name)).getError().toString());
        assertEquals(List.of("Road"), names(tab));
    }

    @Test
    public void aPlaylistIsPlayedRenamedAndDeleted() {
        playlist("Road", "Blue Hour");
        PlaylistsFragment tab = startOnTab(3, PlaylistsFragment.class);
        // On a playlist row, option 0 plays it, option 1 renames it and option 2 deletes it.
        pickOption(row(recyclerView(tab, R.id.playlists_list), 1), 0);
        assertEquals("Blue Hour", mainActivity.player.currentSong.title);
        pickOption(row(recyclerView(tab, R.id.playlists_list), 1), 1);
        name("Night drive");
        assertEquals(List.of("Night drive"), names(tab));
        pickOption(row(recyclerView(tab, R.id.playlists_list), 1), 2);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), names(tab));
        // Both the tab's list and the database must be empty after the deletion.
        assertEquals(0, PlaylistDatabase.getInstance(app).getPlaylists(0).size());
    }

    @Test
    public void aSongIsAddedToAPlaylistFromItsMenu() {
        long road = playlist("Road");
        SongListFragment songs = startOnTab(0, SongListFragment.class);
        // Option 1 on a song row opens the playlist picker as the newest dialog.
        pickOption(rowShowing(recyclerView(songs, R.id.list_view), "City Rain"), 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        View choice = row((RecyclerView) picker.findViewById(R.id.playlist_list), 0);
        // the picker's rows offer no options, and the picker is light with dark text, as their names need
        assertEquals(View.GONE, choice.findViewById(R.id.presets_spinner).getVisibility());
        TypedValue light = new TypedValue();
        picker.getContext().getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        // The theme must report itself as light, and the new-playlist text must have a red channel
        // below 128.
        assertTrue(light.data != 0 && Color.red(((TextView) picker.findViewById(R.id.new_playlist)).getCurrentTextColor()) < 128);
        choice.performClick();
        idle();
        assertEquals(List.of("City Rain"), stored(road));
    }

    @Test
    public void thePlayingSongIsAddedToANewPlaylistFromNowPlaying() {
        service.play(new ArrayList<>(List.of(librarySong("Blue Hour"))), 0, true);
        PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        idle();
        shadowOf(playback).clickMenuItem(R.id.add_to_playlist);
        idle();
        // The new-playlist entry in the picker opens the name dialog; once it is named, the picker
        // must still be showing to receive the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_playlist).performClick();
        idle();
        name("Evening");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        row((RecyclerView) picker.findViewById(R.id.playlist_list), 0).performClick();
        idle();
        assertEquals(List.of("Blue Hour"), stored(PlaylistDatabase.getInstance(app).getPlaylists(0).get(0).id));
    }

    @Test
    public void aPlaylistIsOpenedPlayedReorderedAndThinned() {
        // ids past 127 are boxed as new objects
        PlaylistDatabase playlists = PlaylistDatabase.getInstance(app);
        SQLiteDatabase db = playlists.getDatabase();
        // The playlist with id 1000 is removed straight away, so the tab lists only Road.
        db.execSQL("INSERT INTO playlist (playlist_id, playlist_name) VALUES (?, ?)", new Object[]{1000, "Old"});
        db.delete("playlist", null, null);
        playlists.closeDatabase();
        long road = playlist("Road", "First Light", "Slow Rise", "City Rain");
        PlaylistsFragment tab = startOnTab(3, PlaylistsFragment.class);
        row(recyclerView(tab, R.id.playlists_list), 1).performClick();
        PlaylistDetailFragment detail = (PlaylistDetailFragment) shownFragment();
        idle();
        assertEquals(List.of("First Light", "Slow Rise", "City Rain"), titles(detail.adapter.songs));

        // Tapping a song's info area plays it: row 1 holds Slow Rise.
        row(detail.dragController, 1).findViewById(R.id.song_info).performClick();
        idle();
        assertEquals("Slow Rise", mainActivity.player.currentSong.title);

        runTasksAfterACollection(() -> drag(detail.dragController, 0, 2));
        // Dragging row 0 below row 2 moves First Light to the end, both on screen and in storage.
        assertEquals(List.of("Slow Rise", "City Rain", "First Light"), titles(detail.adapter.songs));
        assertEquals(List.of("Slow Rise", "City Rain", "First Light"), stored(road));

        // The delete button removes the song from the screen's list and from the stored playlist.
        row(detail.dragController, 0).findViewById(R.id.delete_button).performClick();
        idle();
        assertEquals(List.of("City Rain", "First Light"), titles(detail.adapter.songs));
        assertEquals(List.of("City Rain", "First Light"), stored(road));
    }

    /** Presses a row's drag handle and moves the finger down below the row at {@code to}. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = row(list, from);
        View handle = row.findViewById(R.id.img_drag);
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float target = row(list, to).getBottom() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 10 ms apart, step evenly toward the target; from y=50 to 201, each step is
        // 7.55 pixels.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y + (target - y) * i / 20, 0));
            row(list, 0);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, x, target, 0));
        // The looper runs on for a second so that the drop can settle after the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void songsPickedInThePickerAreAdded() {
        long road = playlist("Road", "First Light");
        PlaylistsFragment tab = startOnTab(3, PlaylistsFragment.class);
        row(recyclerView(tab, R.id.playlists_list), 1).performClick();
        PlaylistDetailFragment detail = (PlaylistDetailFragment) shownFragment();
        shadowOf(mainActivity).clickMenuItem(R.id.action_add_songs);
        // The add-songs menu item starts MusicPicker for a result, and the result is then fed back
        // with two song ids.
        ShadowActivity.IntentForResult picker = shadowOf(mainActivity).getNextStartedActivityForResult();
        assertEquals(MusicPicker.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(mainActivity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("song_ids", new long[]{songId("City Rain"), songId("Blue Hour")}));
        idle();
        // The picked songs are appended after the existing one, in the order their ids were given.
        assertEquals(List.of("First Light", "City Rain", "Blue Hour"), titles(detail.adapter.songs));
        assertEquals(List.of("First Light", "City Rain", "Blue Hour"), stored(road));
    }

    @Test
    public void aFavouriteSongShowsInFavourites() {
        service.play(new ArrayList<>(List.of(librarySong("Slow Rise"))), 0, true);
        PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        idle();
        // The favourite is toggled on the now-playing screen, and the favourites row on the
        // playlists tab then opens that list.
        playback.findViewById(R.id.action_favorite).performClick();
        PlaylistsFragment tab = startOnTab(3, PlaylistsFragment.class);
        tab.getView().findViewById(R.id.favourites_row).performClick();
        PlaylistDetailFragment favourites = (PlaylistDetailFragment) shownFragment();
        idle();
        assertEquals(List.of("Slow Rise"), titles(favourites.adapter.songs));
        row(favourites.dragController, 0).findViewById(R.id.delete_button).performClick();
        // Removing the song from the favourites list also clears its favourite flag.
        assertEquals(false, ActivityHelper.isFavorite(app, songId("Slow Rise")));
    }
}
