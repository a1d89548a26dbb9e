/*
 * Exercises PlaybackService without its screen. Commands arrive as start intents built by
 * command() or pressMediaButton() and are handed to the service through the ServiceController.
 * Widget, audio focus, phone state and headset events come through Robolectric shadows or
 * broadcasts. After playFor lets the player run, each test reads the service's fields: isPlaying,
 * currentSong, songs, queuePosition and repeatMode. The restart test destroys the controller and
 * starts a fresh service to see what is restored.
 */
package com.bralaria.musicplayer;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bralaria.musicplayer.activities.PlaybackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import unnamed.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PlaybackService jobs started by the widget, system broadcasts, media buttons and a restart. */
public class PlaybackServiceTest extends PlaybackTestBase {
    /**
     * Builds a start intent whose action is the given name after the service's action prefix and
     * hands it to the running service as a start command. It then runs the looper so the command's
     * posted work is done.
     */
    private void command(String action) {
        controller.withIntent(new Intent(app, PlaybackService.class)
                .setAction("media.music.mp3player.musicplayer." + action)).startCommand(0, 1);
        playFor(0);
    }

    @Test
    public void widgetShowsTheSongAndItsButtonsAct() {
        startService();
        // Registers a PlaybackWidget instance before playback begins, so later song changes have a
        // widget to update, read back through getViewFor.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PlaybackWidget.class, R.layout.playback_widget);
        service.play(songs("First Light", "Slow Rise"), 0, true);
        playFor(0);
        TextView title = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.title);
        assertEquals("First Light", title.getText().toString());
        assertTrue(service.isPlaying);

        // TOGGLE pauses the playing song; NEXT then moves to index 1 and plays even though
        // playback was paused.
        command("ACTION_TOGGLE");
        assertFalse(service.isPlaying);
        command("ACTION_NEXT");
        assertEquals("Slow Rise", service.currentSong.title);
        assertTrue(service.isPlaying);
        // The widget's view is fetched again after the change and must now read "Slow Rise".
        title = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.title);
        assertEquals("Slow Rise", title.getText().toString());
        command("ACTION_PREVIOUS");
        assertEquals("First Light", service.currentSong.title);
        // CHOOSE_SONG starts PlaybackActivity, seen as the next started activity.
        command("ACTION_CHOOSE_SONG");
        assertEquals(PlaybackActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repeatModesDecideWhatFollowsTheLastSong() {
        startService();
        List<Song> list = songs("First Light", "Blue Hour");
        // Off: the last song ends and the queue stops on it.
        service.play(list, 1, true);
        // With repeat off, 7000 ms from the start of the last song is long enough for it to end.
        // Playback stops with that song still current.
        playFor(7000);
        assertFalse(service.isPlaying);
        assertEquals("Blue Hour", service.currentSong.title);
        // All: the queue wraps to its first song.
        service.repeatMode = 21;
        // Playing index 1 again with repeat 21: 6000 ms later the queue has wrapped to index 0 and
        // is playing.
        service.play(list, 1, true);
        playFor(6000);
        assertEquals("First Light", service.currentSong.title);
        assertTrue(service.isPlaying);
        // One: the song starts again.
        service.repeatMode = 22;
        // Repeat 22 is set while First Light plays. 7000 ms later the same song is current and
        // playing, so it restarted instead of advancing.
        playFor(7000);
        assertEquals("First Light", service.currentSong.title);
        assertTrue(service.isPlaying);
        // A user's next still advances.
        service.next(true);
        playFor(100);
        assertEquals("Blue Hour", service.currentSong.title);
    }

    @Test
    public void queueEditsKeepThePlayOrderAndAMissingFileDoesNotPlay() {
        startService();
        // The queue starts at index 1, "Slow Rise".
        service.play(songs("First Light", "Slow Rise", "City Rain"), 1, true);
        playFor(100);
        // The current song removed while playing: the next one plays.
        service.removeSong(service.currentSong);
        playFor(100);
        assertEquals("City Rain", service.currentSong.title);
        assertTrue(service.isPlaying);
        // Removing index 0 ("First Light"), which sits before the current song, shifts
        // queuePosition from 1 to 0 so it still points at "City Rain".
        service.removeSong(service.songs.get(0));
        assertEquals(0, service.queuePosition);
        // Removing the one remaining song empties the queue: the service is no longer ready and
        // does not play.
        service.removeSong(service.currentSong);
        assertFalse(service.isReady);
        assertFalse(service.isPlaying);
        // A song added to the empty queue becomes the current one.
        service.addToQueue(song("Blue Hour"));
        assertEquals("Blue Hour", service.currentSong.title);
        assertTrue(service.isReady);

        // Plays a song whose id has no file behind it, with null artist and album; 100 ms later it
        // is not playing.
        service.play(Arrays.asList(new Song(999999, "Gone", null, null, -1, 1, 0)), 0, true);
        playFor(100);
        assertFalse(service.isPlaying);
    }

    @Test
    public void queueAndPositionComeBackAfterTheServiceRestarts() {
        startService();
        List<Song> list = songs("First Light", "Slow Rise", "City Rain");
        // Gives the third song a duration of 6000 so the restart check below can see stored
        // durations survive.
        list.get(2).duration = 6000;
        service.play(list, 1, true);
        playFor(100);
        // The service is paused at 2500 ms with repeat 21. The looper run before destroy() lets
        // posted work finish, so the service is torn down in that state.
        service.pause("test");
        service.seekTo(2500);
        service.repeatMode = 21;
        playFor(0);
        controller.destroy();

        // A new service instance is created with create() and must restore the old queue. That
        // covers the ids in order, the current song, the set duration, the position and the repeat
        // mode.
        startService();
        assertTrue(service.isReady);
        assertEquals(Arrays.asList(songId("First Light"), songId("Slow Rise"), songId("City Rain")),
                Arrays.asList(service.songs.get(0).id, service.songs.get(1).id, service.songs.get(2).id));
        assertEquals("Slow Rise", service.currentSong.title);
        assertEquals(6000, service.songs.get(2).duration);
        assertEquals(2500, service.getPosition());
        assertEquals(21, service.repeatMode);
        // Now playing shows the restored song's length and position before play is pressed.
        PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        playFor(0);
        // The 2500 ms position shows as "0:02". Both times are read from the restored state while
        // playback is still paused.
        assertEquals("0:07", ((TextView) a.findViewById(R.id.tv_atwork_duration)).getText().toString());
        assertEquals("0:02", ((TextView) a.findViewById(R.id.tv_atwork_currentTime)).getText().toString());
        assertFalse(service.isPlaying);
        // play() resumes from the restored position, so after 100 ms the position is at least
        // 2500.
        service.play();
        playFor(100);
        assertTrue(service.isPlaying);
        assertTrue(service.getPosition() >= 2500);
    }

    @Test
    public void focusLossCallAndHeadsetUnplugPause() {
        startService();
        service.play(songs("First Light"), 0, true);
        playFor(100);
        // The service's focus listener is taken from the last focus request it made when playback
        // started.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // A transient loss pauses and the following gain resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying);
        // Lost for good to another player: it pauses and a later gain does not resume it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isPlaying);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying);
        // Playback is started again before the phone-state checks.
        service.play();
        playFor(0);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses and going idle resumes; each state change is delivered when the looper
        // runs.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        playFor(0);
        assertFalse(service.isPlaying);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        playFor(0);
        assertTrue("playback resumes after the call", service.isPlaying);
        // Paused by the user, a call does not start it afterwards.
        service.pause("user");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        playFor(0);
        assertFalse(service.isPlaying);

        service.play();
        // A HEADSET_PLUG broadcast with state 0, an unplug, pauses playback once the looper
        // delivers it.
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
        playFor(0);
        assertFalse(service.isPlaying);
    }

    @Test
    public void mediaButtonTogglesPlaybackButNotOnLongPress() {
        startService();
        service.play(songs("First Light"), 0, true);
        playFor(100);
        // A press with no hold makes the receiver start the service with ACTION_TOGGLE. The intent
        // is passed on by hand and pauses playback.
        pressMediaButton(0);
        Intent toggle = shadowOf(app).getNextStartedService();
        assertEquals("media.music.mp3player.musicplayer.ACTION_TOGGLE", toggle.getAction());
        controller.withIntent(toggle).startCommand(0, 2);
        assertFalse(service.isPlaying);

        // A 1500 ms hold starts no service. getNextStartedService already removed the first
        // intent, so null means none was sent this time.
        pressMediaButton(1500);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Sends a KEYCODE_HEADSETHOOK down and up to two new receiver instances. The clock advances by
     * holdMs between them, and the up event's time is holdMs after the down, so the hold shows in
     * both the clock and the event times.
     */
    private void pressMediaButton(long holdMs) {
        long now = SystemClock.uptimeMillis();
        new MediaButtonIntentReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
        playFor(holdMs);
        new MediaButtonIntentReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now + holdMs, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
    }
}
