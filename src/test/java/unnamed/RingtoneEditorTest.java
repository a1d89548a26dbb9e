/*
 * Drives the ringtone editor activity under Robolectric and checks its selection markers, playback
 * modes, zoom, saving and error dialogs. Each test opens the editor either from a hand-built edit
 * intent or from the intent a library screen tried to start. The helpers at the top wait on the
 * main looper until loading ends or an alert appears. Editor state is then read and set through
 * the static accessors imported from the activity. Marker positions are waveform pixels, converted
 * to and from seconds by the waveform view, so a change of zoom changes the pixel values but not
 * the times.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlaybackTestBase;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.bralaria.musicplayer.activities.RingtoneEditActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ringtone editor's jobs, from the screens a user opens it from and through its controls. */
public class RingtoneEditorTest extends PlaybackTestBase {

    /**
     * Polls up to 500 times, draining the main looper and sleeping 10 ms between checks, so the
     * wait is bounded at roughly five seconds plus looper work. The real sleep lets work on other
     * threads progress, and idle() runs what they posted to the main thread. The final assertion
     * fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Ends the test at once rather than polling on after the interrupt.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds and sets up the activity from the given intent, then waits for either a successful
     * load or an error alert, so both the normal tests and the unreadable-file test can use it.
     * The extra 300 ms of looper time lets delayed work posted after loading run before any
     * assertion.
     */
    private static RingtoneEditActivity open(Intent intent) {
        RingtoneEditActivity a = Robolectric.buildActivity(RingtoneEditActivity.class, intent).setup().get();
        // && binds tighter than ||, so this reads as (sound file loaded and maximum position above
        // zero) or (an alert dialog has been created).
        waitFor(() -> getSoundFile(a) != null && getMaxPos(a) > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return a;
    }

    /**
     * Uses the file's absolute path itself as the data Uri, with no scheme, plus title and artist
     * extras.
     */
    private RingtoneEditActivity open(File file) {
        return open(new Intent(Intent.ACTION_EDIT, Uri.parse(file.getAbsolutePath()))
                .putExtra("song_name", "City Rain").putExtra("artist_name", "Bram Cole"));
    }

    /** Opens City Rain in the editor with the selection set from {@code start} to {@code end} seconds. */
    private RingtoneEditActivity openSelecting(double start, double end) {
        RingtoneEditActivity a = open(sample(CITY_RAIN));
        // The positions are written directly, bypassing the typed-text and touch paths that the
        // marker test covers.
        setStartPos(a, getWaveform(a).secondsToPixels(start));
        setEndPos(a, getWaveform(a).secondsToPixels(end));
        return a;
    }

    /**
     * Starts the playback service, then the main activity, for tests that begin from the library
     * screens.
     */
    private MainActivity main() {
        startService();
        return startMainActivity();
    }

    /** Picks an option of the songs tab row showing {@code title}. */
    private static void pickSongOption(String title, int option) {
        SongListFragment songs = tab(0, SongListFragment.class);
        // The option index is a position in the row's option list, so the tests pass 3 to edit and
        // 4 to set the default ringtone.
        pickOption(rowShowing(recyclerView(songs, R.id.list_view), title), option);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Draining the looper after the click runs any handlers the click posted, so the caller can
     * assert on their effects at once.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Nothing confirms the value; the assertions after each call expect setText alone to move the
     * marker.
     */
    private static void type(EditText field, String value) {
        field.requestFocus();
        field.setText(value);
    }

    /**
     * Sends a down, a move and an up at y 10, with event times 0, 10 and 20 ms, so only x changes
     * and the moved distance is to minus from; drag(parent, 10, 30) moves a marker at 0 to 20.
     */
    private static void drag(View view, float from, float to) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    /**
     * Reads the is_ringtone column of one audio row by id; the row is expected to exist.
     */
    private long ringtoneFlag(long id) {
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                new String[]{"is_ringtone"}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void songsTabOpensTheEditorShowingWaveformAndDuration() {
        MainActivity main = main();
        pickSongOption("City Rain", 3);
        // Robolectric records the intent instead of launching it, so the editor is built here from
        // that recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        RingtoneEditActivity a = open(intent);
        assertEquals(sample(CITY_RAIN), getFile(a));
        // The 6.7 s file is expected to show as 0:07, so the shown duration is not truncated to
        // whole seconds.
        assertTrue(text(a, R.id.ringtone_info).contains("City Rain") && text(a, R.id.ringtone_info).contains("0:07"));
        // the whole file is selected at first
        assertEquals(getWaveform(a).maxPos(), getEndPos(a));
        // The end field shows seconds with decimals, so the whole file reads as about 6.7.
        assertEquals(6.7, Double.parseDouble(getEndTimeText(a).getText().toString()), 0.1);
        // A positive width shows the waveform has been laid out.
        assertTrue(getWaveform(a).getWidth() > 0);
    }

    @Test
    public void folderTabEditOpensTheEditor() {
        MainActivity main = main();
        // Tab 5 holds the folder browser.
        FolderBrowserFragment folders = tab(5, FolderBrowserFragment.class);
        // The option listener is called directly with the edit-song label, position 0, the folder
        // and the file path, skipping the popup menu.
        folders.adapter.optionListener.onOptionSelected(main.getString(R.string.edit_song), 0,
                musicDir.getAbsolutePath(), sample(BLUE_HOUR).getAbsolutePath());
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        RingtoneEditActivity a = open(intent);
        // The loaded file reports a WAV type, so WAV files open as well as MP3.
        assertEquals("wav", getSoundFile(a).getFiletype());
        assertEquals(5.6, Double.parseDouble(getEndTimeText(a).getText().toString()), 0.1);
    }

    @Test
    public void markersMoveByTypingByTheButtonsAndByTouch() {
        RingtoneEditActivity a = open(sample(CITY_RAIN));
        WaveformView waveform = getWaveform(a);
        // at 0.00 the start marker shows within the waveform, and a touch there drags it
        View marker = getStartMarkView(a);
        assertTrue(marker.getAlpha() > 0 && marker.getX() >= 0 && marker.getX() + marker.getWidth() <= waveform.getWidth());
        // The touch goes to the marker's parent, and a 20-pixel drag from 10 to 30 moves the start
        // marker from 0 to 20.
        drag((View) marker.getParent(), 10, 30);
        assertEquals(20, getStartPos(a));
        // A typed time sets the marker to that time converted to pixels at the current zoom.
        type(getStartTimeText(a), "2.00");
        assertEquals(waveform.secondsToPixels(2.0), getStartPos(a));
        // the end stays between the start and the end of the file
        type(getEndTimeText(a), "60");
        assertEquals(getMaxPos(a), getEndPos(a));
        // One second lies before the 2.00 start, so the end is clamped up to the start.
        type(getEndTimeText(a), "1");
        assertEquals(getStartPos(a), getEndPos(a));
        // The end goes back to 5.00 to leave room for the button steps below.
        type(getEndTimeText(a), "5.00");

        // Focus moves to the seek bar so that neither time field has focus while the buttons
        // rewrite them.
        a.findViewById(R.id.ringtone_seek).requestFocus();
        // Each plus or minus button moves its marker by 0.01 s: 2.00 becomes 2.01 and 5.00 becomes
        // 4.99.
        click(a, R.id.ringtone_start_plus);
        assertEquals("2.01", getStartTimeText(a).getText().toString());
        click(a, R.id.ringtone_end_minus);
        assertEquals("4.99", getEndTimeText(a).getText().toString());
        assertEquals(waveform.secondsToPixels(4.99), getEndPos(a));

        int start = getStartPos(a);
        // A drag on the marker view itself moves it by the same 10 pixels, and its field is
        // rewritten as that pixel's time with two decimals in US format.
        drag(getStartMarkView(a), 100, 90);
        assertEquals(start - 10, getStartPos(a));
        assertEquals(String.format(java.util.Locale.US, "%.2f", waveform.pixelsToSeconds(start - 10)),
                getStartTimeText(a).getText().toString());
        // a marker cannot be dragged past the other one
        drag(getEndMarkView(a), 100, -400);
        assertEquals(getStartPos(a), getEndPos(a));
    }

    @Test
    public void playsTheSelectionAndTheOriginalAndStops() throws Exception {
        // A 1 to 3 s selection gives a cut of 2 s.
        RingtoneEditActivity a = openSelecting(1.0, 3.0);
        // Playing the cut gives the player only the selection, so its duration is about 2000 ms
        // rather than the whole file.
        click(a, R.id.ringtone_play_cut);
        assertTrue(isPlaying(a));
        MediaPlayer cut = getPlayer(a);
        assertTrue(cut.isPlaying());
        assertEquals(2000, cut.getDuration(), 150);
        // Stop clears both the editor's playing flag and the player itself.
        click(a, R.id.ringtone_stop);
        assertFalse(isPlaying(a) || cut.isPlaying());

        click(a, R.id.ringtone_play_original);
        MediaPlayer original = getPlayer(a);
        assertTrue(isPlaying(a) && original.isPlaying());
        // The original plays the whole 6.7 s file.
        assertEquals(6700, original.getDuration(), 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms of looper time the seek bar reads at least 900, so its progress is in
        // milliseconds.
        assertTrue(((SeekBar) a.findViewById(R.id.ringtone_seek)).getProgress() >= 900);
        // playing to the end stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertFalse(isPlaying(a));
    }

    @Test
    public void skipModePlaysAroundTheSelectionAndRepeatModeTwiceOverIt() {
        // With a 2 to 5 s selection, skip mode plays 0 to 2 s, then 5 s to the 6.7 s end.
        RingtoneEditActivity a = openSelecting(2.0, 5.0);
        click(a, R.id.ringtone_mode_skip);
        click(a, R.id.ringtone_play_cut);
        assertEquals(2000, getPlayer(a).getDuration(), 150);
        // 2200 ms is past the 2000 ms first part, so playback has moved on to the 1700 ms tail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        // the part after the end marker follows, on the seek bar after the join
        assertTrue(isPlaying(a) && getSelectionState(a).inSecondPart);
        assertEquals(1700, getPlayer(a).getDuration(), 150);
        SeekBar seek = (SeekBar) a.findViewById(R.id.ringtone_seek);
        // The tail is placed after the first part on the seek bar, so progress starts at 2000.
        assertTrue(seek.getProgress() >= 2000);
        // seeking back before the join plays the first part again from there, then the second
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(getSelectionState(a).inSecondPart);
        assertEquals(2000, getPlayer(a).getDuration(), 150);
        assertEquals(1000, getPlayer(a).getCurrentPosition(), 50);
        // 1200 ms covers the remaining 1000 ms of the first part, so playback has joined the tail
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(isPlaying(a) && getSelectionState(a).inSecondPart);
        // 2000 ms outlasts the 1700 ms tail, so playback has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(isPlaying(a));

        // Repeat mode plays 0 to 5 s, then 2 s to the end, so the 2 to 5 s selection is heard in
        // both parts: 5000 ms, then 4700 ms.
        click(a, R.id.ringtone_mode_repeat);
        click(a, R.id.ringtone_play_cut);
        assertEquals(5000, getPlayer(a).getDuration(), 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertEquals(4700, getPlayer(a).getDuration(), 150);
    }

    @Test
    public void zoomingKeepsTheSelectedTimes() {
        RingtoneEditActivity a = open(sample(CITY_RAIN));
        type(getStartTimeText(a), "1.50");
        a.findViewById(R.id.ringtone_seek).requestFocus();
        int max = getMaxPos(a);
        // The start is kept as seconds, because its pixel value changes with zoom.
        double start = getWaveform(a).pixelsToSeconds(getStartPos(a));
        click(a, R.id.ringtone_zoom_in);
        // Zooming in doubles the waveform's maximum pixel position, and an end at the maximum
        // stays there.
        assertEquals(2 * max, getMaxPos(a));
        assertEquals(getMaxPos(a), getEndPos(a));
        assertEquals(start, getWaveform(a).pixelsToSeconds(getStartPos(a)), 0.05);
        click(a, R.id.ringtone_zoom_out);
        click(a, R.id.ringtone_zoom_out);
        // One zoom out undoes the zoom in and the second halves the original, using integer
        // division as the code under test is expected to.
        assertEquals(max / 2, getMaxPos(a));
        // the end can still be moved to the end of the file at the new zoom
        click(a, R.id.ringtone_end_minus);
        click(a, R.id.ringtone_end_plus);
        assertEquals(getMaxPos(a), getEndPos(a));
    }

    @Test
    public void savesTheSelectionAsARingtoneButNotWithoutAName() throws Exception {
        // A 1 to 4 s selection should save as 3 s of audio.
        RingtoneEditActivity a = openSelecting(1.0, 4.0);
        click(a, R.id.ringtone_save);
        RingtoneDialog dialog = (RingtoneDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.ringtone_name);
        // A name of only a space counts as empty: the dialog stays open and a toast explains why.
        name.setText(" ");
        dialog.findViewById(R.id.ringtone_dialog_save).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.ringtone_name_empty), ShadowToast.getTextOfLatestToast());

        name.setText("Rain call");
        dialog.findViewById(R.id.ringtone_dialog_save).performClick();
        // The save finishes the activity, so waiting for isFinishing waits for the file to be
        // written and stored.
        waitFor(a::isFinishing);
        Uri uri = shadowOf(a).getResultIntent().getData();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result Uri points at the new media row, whose file path, ringtone flag and title are
        // checked.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"_data", "is_ringtone", "title"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            File saved = new File(c.getString(0));
            assertEquals(1, c.getInt(1));
            assertEquals("Rain call", c.getString(2));
            assertEquals("Rain call.mp3", saved.getName());
            // jaudiotagger reads the saved file's length, which must match the 3 s selection
            // within 0.15 s.
            assertEquals(3.0, AudioFileIO.read(saved).getAudioHeader().getPreciseTrackLength(), 0.15);
        }
    }

    @Test
    public void songMenuAndNowPlayingScreenSetTheDefaultRingtone() {
        MainActivity main = main();
        // Option 4 of a song row makes the song the default ringtone and sets its is_ringtone
        // flag.
        pickSongOption("Slow Rise", 4);
        long id = songId("Slow Rise");
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(1, ringtoneFlag(id));

        // A song must be playing for the now-playing screen's menu to act on it.
        main.playSongs(songs("City Rain"), 0);
        idle();
        PlaybackActivity playing = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        idle();
        // The now-playing menu item sets the default ringtone to the current song.
        shadowOf(playing).clickMenuItem(R.id.action_default_ringtone);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId("City Rain")),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void unreadableFilesShowAMessageInsteadOfCrashing() throws Exception {
        File notes = new File(musicDir, "notes.txt");
        // A text file with a .txt name fails on its extension before any reading.
        Files.write(notes.toPath(), "not audio".getBytes());
        RingtoneEditActivity a = open(notes);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the extension error text followed by a space and the file's extension.
        assertEquals(a.getString(R.string.bad_extension_error) + " txt", shadowOf(alert).getMessage().toString());
        // Confirming the alert finishes the editor.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        File broken = new File(musicDir, "broken.mp3");
        // 2048 zero bytes with an .mp3 name pass the extension check but fail to read.
        Files.write(broken.toPath(), new byte[2048]);
        // Without the reset, open's wait would end on the earlier alert and the check would read
        // the old message.
        ShadowAlertDialog.reset();
        RingtoneEditActivity b = open(broken);
        assertEquals(b.getString(R.string.read_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A read error leaves the editor open, unlike the extension error above.
        assertFalse(b.isFinishing());
    }
}
