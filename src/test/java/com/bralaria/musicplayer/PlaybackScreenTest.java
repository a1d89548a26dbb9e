/*
 * Drives PlaybackActivity against a real PlaybackService and checks both sides. Each test starts
 * the service through the base class and loads a queue with service.play or from MainActivity. It
 * then opens the screen with open(), presses views or menu items, and reads the service's fields
 * and the screen's text views. Clicks and service calls post work to the main looper, so most
 * steps are followed by playFor, which runs posted tasks and advances the clock. An assertion made
 * without it relies on the click acting at once.
 */
package com.bralaria.musicplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralaria.musicplayer.activities.PlaybackActivity;
import com.bralaria.musicplayer.custom.SeekArc;
import com.bralaria.musicplayer.custom.dragrecyclerview.DragRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.QueueAdapter;
import unnamed.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the now-playing screen, each started from its controls. */
public class PlaybackScreenTest extends PlaybackTestBase {

    /**
     * Builds the activity through its whole lifecycle with setup(). It then runs the main looper
     * once, so posted work such as the service binding has run before the caller reads any view.
     */
    private PlaybackActivity open() {
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        playFor(0);
        return activity;
    }

    /**
     * Reads a TextView's current text by id; an id naming another kind of view throws
     * ClassCastException in the cast.
     */
    private static String text(PlaybackActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listPlayedFromATabIsFollowedByTheScreen() {
        startService();
        // Plays the two-song list from index 1 through MainActivity, as a tab does, so the screen
        // must show the song at index 1, "Blue Hour", and not the first.
        startMainActivity().playSongs(songs("City Rain", "Blue Hour"), 1);
        idle();
        PlaybackActivity a = open();
        assertEquals("Blue Hour", text(a, R.id.song_title));
        assertTrue(service.isPlaying);
        // The step back is made in the service, not through the screen, so the title changing to
        // index 0 after the looper runs shows the screen follows service changes.
        service.previous(true);
        idle();
        assertEquals("City Rain", text(a, R.id.song_title));
    }

    @Test
    public void withNothingToPlayTheScreenGivesWayAndAnUnboundMenuDoesNothing() {
        startService();
        PlaybackActivity a = open();
        // With no queue the screen finishes itself, starts MainActivity, and leaves no service
        // connection bound.
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // Add to playlist, picked before the service connection completes, waits for it.
        service.play(songs("Slow Rise"), 0, true);
        // Runs the looper so the queued play is in effect before the second screen is built.
        playFor(0);
        // Built step by step without visible() and without a looper run, so the first menu click
        // below arrives before posted bind work is delivered.
        a = Robolectric.buildActivity(PlaybackActivity.class).create().start().postCreate(null).resume().get();
        shadowOf(a).clickMenuItem(R.id.add_to_playlist);
        playFor(0);
        // After the early click and a looper run there is still no pick_playlist fragment. Only
        // the click made after the looper has run opens it.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("pick_playlist"));
        shadowOf(a).clickMenuItem(R.id.add_to_playlist);
        playFor(0);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("pick_playlist"));
    }

    @Test
    public void controlsPlayPauseSkipAndSeek() {
        startService();
        service.play(songs("First Light", "Slow Rise", "City Rain"), 0, true);
        playFor(100);
        PlaybackActivity a = open();
        // Opened during playback, the arc follows the position.
        SeekArc arc = (SeekArc) a.findViewById(R.id.seekArc);
        // The screen opened after 100 ms of play and then saw 2500 ms more. An arc progress of at
        // least 2000 shows it follows the clock, not just a value set when the screen opened.
        playFor(2500);
        assertTrue(arc.progress >= 2000);
        // Each click goes through the screen's toggle; the looper run lets the service apply it
        // before isPlaying is read.
        a.findViewById(R.id.play_pause_toggle).performClick();
        playFor(0);
        assertFalse(service.isPlaying);
        a.findViewById(R.id.play_pause_toggle).performClick();
        playFor(0);
        assertTrue(service.isPlaying);
        // From index 0, next gives index 1 ("Slow Rise") and prev returns to index 0.
        a.findViewById(R.id.next).performClick();
        playFor(0);
        assertEquals("Slow Rise", text(a, R.id.song_title));
        a.findViewById(R.id.prev).performClick();
        playFor(0);
        assertEquals("First Light", text(a, R.id.song_title));

        SeekBar bar = (SeekBar) a.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener barListener = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called by hand around setProgress in the order a drag produces it:
        // start, change, stop. The 4000 ms seek must reach the service, checked within 100 ms.
        barListener.onStartTrackingTouch(bar);
        bar.setProgress(4000);
        barListener.onStopTrackingTouch(bar);
        playFor(0);
        assertEquals(4000, service.getPosition(), 100);

        // The arc's middle (the bottom of the unrotated view) is half the song.
        float x = arc.getWidth() / 2f, y = arc.getHeight() * 0.95f;
        // A down and an up at the same point and time form a tap. x is the centre and y is 95% of
        // the height, near the bottom edge. The result is checked within 100 ms of half of
        // getDuration().
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        playFor(0);
        assertEquals(service.getDuration() / 2, service.getPosition(), 100);
    }

    @Test
    public void shuffleAndRepeatButtons() {
        startService();
        List<Song> list = songs("First Light", "Slow Rise", "City Rain", "Blue Hour");
        service.play(list, 2, true);
        PlaybackActivity a = open();
        // The click acts without a looper run. Shuffle turns on, the current song (index 2, "City
        // Rain") is the same object at the front of shuffledSongs, and all four songs remain.
        a.findViewById(R.id.shuffle).performClick();
        assertTrue(service.shuffle);
        assertSame(service.currentSong, service.shuffledSongs.get(0));
        assertEquals(4, service.shuffledSongs.size());
        // A second click turns shuffle off. shuffledSongs then equals songs again, and
        // queuePosition is back at 2, where the current song sits in the original order.
        a.findViewById(R.id.shuffle).performClick();
        assertEquals(service.shuffledSongs, service.songs);
        assertEquals(2, service.queuePosition);

        // Two clicks step repeatMode to 21 and then 22, in that order. These are the values the
        // service tests use for repeating the whole queue and one song.
        a.findViewById(R.id.repeat).performClick();
        assertEquals(21, service.repeatMode);
        a.findViewById(R.id.repeat).performClick();
        assertEquals(22, service.repeatMode);
    }

    @Test
    public void queueIsShownPlayedFromReorderedAndEdited() {
        startService();
        service.play(songs("First Light", "Slow Rise", "City Rain"), 0, true);
        PlaybackActivity a = open();
        // Opening the queue from the menu, with a looper run, fills queue_view with one row per
        // queued song, here 3.
        shadowOf(a).clickMenuItem(R.id.action_view_queue);
        playFor(0);
        DragRecyclerView queue = (DragRecyclerView) a.findViewById(R.id.queue_view);
        assertEquals(3, queue.getAdapter().getItemCount());

        // Clicking a row's song_info plays that row's song, index 2, in both the service and the
        // screen's title.
        row(queue, 2).findViewById(R.id.song_info).performClick();
        playFor(0);
        assertEquals("City Rain", service.currentSong.title);
        assertEquals("City Rain", text(a, R.id.song_title));

        // Dragging the current song to the top makes it first in play order too.
        ((QueueAdapter) queue.getAdapter()).onItemMove(2, 0);
        // onItemMove followed by onDrop(2, 0) mirrors a finished drag. The queue becomes City
        // Rain, First Light, Slow Rise, so the current song is at queuePosition 0 and next()
        // reaches First Light.
        queue.dropListener.onDrop(2, 0);
        playFor(0);
        assertEquals(0, service.queuePosition);
        service.next(true);
        assertEquals("First Light", service.currentSong.title);

        // Row 2 is now "Slow Rise". Deleting it leaves two songs in both the service and the
        // adapter, with First Light at index 1 still current.
        row(queue, 2).findViewById(R.id.delete_button).performClick();
        playFor(0);
        assertEquals(2, service.songs.size());
        assertEquals(2, queue.getAdapter().getItemCount());
        assertEquals("First Light", service.songs.get(1).title);
        assertEquals("First Light", service.currentSong.title);
    }

    @Test
    public void favouriteAndScreenshotButtons() {
        startService();
        service.play(songs("Slow Rise"), 0, true);
        PlaybackActivity a = open();
        // Each click flips the favourite state of the current song, read back through
        // ActivityHelper by the song's id.
        a.findViewById(R.id.action_favorite).performClick();
        assertTrue(ActivityHelper.isFavorite(a, songId("Slow Rise")));
        a.findViewById(R.id.action_favorite).performClick();
        assertFalse(ActivityHelper.isFavorite(a, songId("Slow Rise")));

        // A saved screenshot is a picture file of its own, listed in MediaStore as an image.
        a.findViewById(R.id.action_take_screen_shot).performClick();
        // The click opens a confirming dialog once the looper runs; its positive button saves the
        // picture and shows the screenshot_saved toast.
        playFor(0);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.screenshot_saved), ShadowToast.getTextOfLatestToast());
        // The query keeps only JPEG rows; the first must name a non-empty file under external
        // storage.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "mime_type = ?", new String[]{"image/jpeg"}, null)) {
            assertTrue(c.moveToFirst());
            File file = new File(c.getString(0));
            assertTrue(file.length() > 0 && file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sleepTimerStopsPlayback() {
        startService();
        // Repeat is set to 21 before playing, as in the service test's wrap-around case, so the
        // three songs keep going and only the timer can stop them.
        service.repeatMode = 21;
        service.play(songs("First Light", "Slow Rise", "City Rain"), 0, true);
        PlaybackActivity a = open();
        // Clearing earlier service starts makes getNextStartedService below return the intent sent
        // by the timer's start button.
        shadowOf(app).clearStartedServices();
        shadowOf(a).clickMenuItem(R.id.action_sleep_timer);
        playFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On the app's screen size the title, the minutes and both buttons show.
        ArrayList<View> shown = new ArrayList<>();
        // Native graphics and the 360×640 dp qualifier give the dialog measured sizes. The title
        // is looked up by its string and must appear exactly once. The four views are then added
        // to the same list so one loop checks that every one is shown with a width.
        dialog.getWindow().getDecorView().findViewsWithText(shown, a.getString(R.string.sleep_timer), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        for (int id : new int[]{R.id.sleep_timer_value, R.id.sleep_timer_minutes, R.id.sleep_timer_cancel, R.id.sleep_timer_start}) {
            shown.add(dialog.findViewById(id));
        }
        for (View view : shown) {
            assertTrue(view.isShown() && view.getWidth() > 0);
        }
        ((SeekBar) dialog.findViewById(R.id.sleep_timer_minutes)).setProgress(0);
        // The start click sends a start intent. Robolectric does not deliver it to the service, so
        // it is passed on with startCommand.
        dialog.findViewById(R.id.sleep_timer_start).performClick();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Playback is still going at 59 s and stopped by 61 s, so with the minutes bar at 0 the
        // timer ends within that window, about one minute after start.
        playFor(59000);
        assertTrue(service.isPlaying);
        playFor(2000);
        assertFalse(service.isPlaying);
    }
}
