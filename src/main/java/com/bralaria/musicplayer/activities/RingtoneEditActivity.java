/*
 * Edits an audio file for use as a ringtone. It draws the file in a WaveformView and keeps the
 * start, end and playhead positions as pixels, re-reading them from the waveform whenever its zoom
 * level changes, since old pixel values then mean different times. Reading the file, preparing the
 * player and saving are done by threads started here, which can reach handler, saveHandler, the
 * progress dialog and keepLoading through the static accessors. Most setters only change fields,
 * and updateDisplay, reached under several alias names, then redraws everything from them. Saving
 * asks for a name and kind, computes frame ranges for the play mode, writes them on a
 * SaveRingtoneThread, and finally registers the file in MediaStore and returns its uri as the
 * result.
 */
package com.bralaria.musicplayer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaria.musicplayer.BaseActivity;
import com.bralaria.musicplayer.R;

import java.io.File;
import java.util.Locale;

import unnamed.AudioLoaderThread;
import unnamed.CutFileThread;
import unnamed.EndTimeDecrementListener;
import unnamed.EndTimeIncrementListener;
import unnamed.FinishActivityClickListener;
import unnamed.FinishActivityDialogListener;
import unnamed.InitWaveformRunnable;
import unnamed.OneModeClickListener;
import unnamed.OptionsDialogClickListener;
import unnamed.PlayCutClickListener;
import unnamed.PlaybackCompleteListener;
import unnamed.PlaybackProgressListener;
import unnamed.PlaybackStopOnCompleteListener;
import unnamed.PlayheadBlinkRunnable;
import unnamed.RingtoneCancelClickListener;
import unnamed.RingtoneCancelListener;
import unnamed.RingtoneDialog;
import unnamed.RingtoneEndMarkListener;
import unnamed.RingtoneForwardClickListener;
import unnamed.RingtoneRewindClickListener;
import unnamed.RingtoneSaveClickListener;
import unnamed.RingtoneStartMarkListener;
import unnamed.RingtoneTimeTextWatcher;
import unnamed.SaveRingtoneThread;
import unnamed.SeekBarChangeListener;
import unnamed.SeekTouchBlockListener;
import unnamed.SelectionEndCompletionListener;
import unnamed.SelectionStartCompletionListener;
import unnamed.SelectionState;
import unnamed.ShowHeaderRunnable;
import unnamed.ShowPanelRunnable;
import unnamed.SoundFile;
import unnamed.StartTimeDecrementListener;
import unnamed.StartTimeIncrementListener;
import unnamed.StopAndResetClickListener;
import unnamed.StopPlaybackClickListener;
import unnamed.TimeUpdateHandler;
import unnamed.UiRefreshRunnable;
import unnamed.ViewRefreshRunnable;
import unnamed.WaveformView;
import unnamed.WeakActivityHandler;
import unnamed.ZeroModeClickListener;
import unnamed.ZoomLevelRunnable;

/**
 * Ringtone editor, opened with a song's path as the intent data (extras song_name, artist_name,
 * album_id). The file is read on one thread (CutFileThread) and a player for it prepared on another
 * (AudioLoaderThread); the selection between the start and end markers is played, in play mode 0
 * (cut: the selection), 1 (skip: all but the selection) or 2 (repeat: up to the end marker, then
 * again from the start marker), from a segment file written per part, and saved the same way.
 * Positions are waveform pixels at the current zoom; the callers in package unnamed reach the
 * state through the static accessors, several of which share one field under different names.
 */
public class RingtoneEditActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Period in ms for the playhead blink, which runs only while nothing plays; startedPlaying
     * removes it and stopPlayback restarts it.
     */
    private static final long BLINK_INTERVAL = 500L;
    /**
     * Indexed by saveKind: 0 music, 1 alarms, 2 notifications, 3 ringtones, the same order as the
     * IS_* columns set in onSaveComplete.
     */
    private static final String[] KIND_DIRECTORIES = {Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_ALARMS,
            Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_RINGTONES};

    private File file;
    private String songTitle;
    private String artistName;
    /**
     * Volatile so a value written from another thread is visible here. It stays null until set,
     * and onTouch and updateDisplay return early while it is null.
     */
    private volatile SoundFile soundFile;
    /** The whole file, prepared by AudioLoaderThread. */
    private volatile MediaPlayer player;
    /** The segment file being played. */
    private MediaPlayer cutPlayer;
    private Handler handler;
    private Handler saveHandler;
    private Handler blinkHandler;
    private Runnable blinkRunnable;
    private Runnable timerRunnable;
    private Runnable refreshRunnable;
    private ProgressDialog progressDialog;
    private AlertDialog errorDialog;
    private long lastUpdateTime;
    /**
     * Set true just before the reading thread starts and false in onDestroy; shouldContinue and
     * shouldContinueLoading both return it.
     */
    private volatile boolean keepLoading;
    private boolean playing;
    /**
     * Chooses what getPlayer returns: cutPlayer when true, the whole-file player otherwise.
     */
    private boolean cutPlayback;
    /**
     * Cleared by updateDisplay when the marker leaves the view. While it is false, the marker's
     * return into view posts a runnable to show it again.
     */
    private boolean startMarkerVisible = true;
    private boolean endMarkerVisible = true;
    /**
     * Index of the active mode button in modeButtons, and the mode number passed to the waveform's
     * color mask and the save thread.
     */
    private int playMode;
    private int saveKind;
    /**
     * Pixel positions at the current zoom. The drags in onTouch keep 0 <= startPos <= endPos <=
     * maxPos.
     */
    private int startPos;
    private int endPos;
    private int maxPos;
    private int playheadPos;
    private int zoomLevel;
    /**
     * Pixel where the segment now playing begins; updateDisplay adds it to the segment player's
     * position to place the playhead.
     */
    private int segmentStartPx;
    /**
     * -1 until the time field is first written, then the last pixel written into it.
     */
    private int lastDisplayedStartPos = -1;
    private int lastDisplayedEndPos = -1;
    /**
     * The marker moved last by setStartPos or setEndPos, which is the one updateSelection scrolls
     * to.
     */
    private View lastMovedMarker;
    /**
     * Raw X of the press and the value being dragged at that moment, so each move is measured from
     * the press rather than from the previous move.
     */
    private float touchX;
    private int touchStartPos;
    /**
     * Holds inSecondPart, splitMs and seekEnabled, which are shared with the completion listeners
     * through getSelectionState.
     */
    private final SelectionState selectionState = new SelectionState();

    private TextView info;
    private WaveformView waveform;
    private View startMarker;
    private View endMarker;
    private View playhead;
    private SeekBar seekBar;
    private EditText startTimeText;
    private EditText endTimeText;
    private ImageButton playCutButton;
    private View zoomInButton;
    private View zoomOutButton;
    private View[] modeButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_edit);
        Uri data = getIntent().getData();
        file = new File("file".equals(data.getScheme()) ? data.getPath() : data.toString());
        songTitle = getIntent().getStringExtra("song_name");
        // Without a song_name extra, the file name is used as the title.
        if (songTitle == null) {
            songTitle = file.getName();
        }
        artistName = getIntent().getStringExtra("artist_name");

        // The handlers and runnables are created before any view or thread can post to them;
        // onDestroy clears handler and blinkHandler.
        handler = new WeakActivityHandler(this);
        saveHandler = new TimeUpdateHandler(this);
        blinkHandler = new Handler();
        blinkRunnable = new PlayheadBlinkRunnable(this);
        timerRunnable = new UiRefreshRunnable(this);
        refreshRunnable = new ViewRefreshRunnable(this);

        info = (TextView) findViewById(R.id.ringtone_info);
        info.setText(songTitle);
        info.setOnClickListener(new OptionsDialogClickListener(this));
        waveform = (WaveformView) findViewById(R.id.ringtone_waveform);
        startMarker = findViewById(R.id.ringtone_start_marker);
        endMarker = findViewById(R.id.ringtone_end_marker);
        playhead = findViewById(R.id.ringtone_playhead);
        waveform.setOnTouchListener(this);
        startMarker.setOnTouchListener(this);
        endMarker.setOnTouchListener(this);
        seekBar = (SeekBar) findViewById(R.id.ringtone_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        seekBar.setOnTouchListener(new SeekTouchBlockListener(this));
        startTimeText = (EditText) findViewById(R.id.ringtone_start_time);
        endTimeText = (EditText) findViewById(R.id.ringtone_end_time);
        RingtoneTimeTextWatcher watcher = new RingtoneTimeTextWatcher(this);
        startTimeText.addTextChangedListener(watcher);
        endTimeText.addTextChangedListener(watcher);
        findViewById(R.id.ringtone_start_minus).setOnClickListener(new StartTimeDecrementListener(this));
        findViewById(R.id.ringtone_start_plus).setOnClickListener(new StartTimeIncrementListener(this));
        findViewById(R.id.ringtone_end_minus).setOnClickListener(new EndTimeDecrementListener(this));
        findViewById(R.id.ringtone_end_plus).setOnClickListener(new EndTimeIncrementListener(this));
        playCutButton = (ImageButton) findViewById(R.id.ringtone_play_cut);
        playCutButton.setOnClickListener(new PlayCutClickListener(this));
        findViewById(R.id.ringtone_play_original).setOnClickListener(new StopAndResetClickListener(this));
        findViewById(R.id.ringtone_stop).setOnClickListener(new StopPlaybackClickListener(this));
        findViewById(R.id.ringtone_rewind).setOnClickListener(new RingtoneRewindClickListener(this));
        findViewById(R.id.ringtone_forward).setOnClickListener(new RingtoneForwardClickListener(this));
        zoomInButton = findViewById(R.id.ringtone_zoom_in);
        zoomInButton.setOnClickListener(new RingtoneStartMarkListener(this));
        zoomOutButton = findViewById(R.id.ringtone_zoom_out);
        zoomOutButton.setOnClickListener(new RingtoneEndMarkListener(this));
        modeButtons = new View[]{findViewById(R.id.ringtone_mode_cut), findViewById(R.id.ringtone_mode_skip),
                findViewById(R.id.ringtone_mode_repeat)};
        modeButtons[0].setOnClickListener(new ZeroModeClickListener(this));
        modeButtons[1].setOnClickListener(new OneModeClickListener(this));
        // The repeat button is the only one handled by this activity's own onClick.
        modeButtons[2].setOnClickListener(this);
        // playMode starts at 0, so the cut button starts disabled.
        refreshModeViews(this);
        findViewById(R.id.ringtone_save).setOnClickListener(new RingtoneSaveClickListener(this));
        findViewById(R.id.ringtone_cancel).setOnClickListener(new RingtoneCancelClickListener(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.ringtone_loading);
        progressDialog.setOnCancelListener(new RingtoneCancelListener(this));
        progressDialog.show();
        // Set before the thread starts so the thread's first check already sees true.
        keepLoading = true;
        new CutFileThread(this, new PlaybackProgressListener(this)).start();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets threads that poll it stop. Dropping every pending post keeps
        // queued runnables from touching views after destroy.
        keepLoading = false;
        handler.removeCallbacksAndMessages(null);
        blinkHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        releaseCutPlayer(this);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /** The repeat-mode button: play mode 2. */
    @Override
    public void onClick(View view) {
        // The new mode is stored first, because refreshModeViews, updateDisplay and setColorMask
        // all read playMode.
        setPlayMode(this, 2);
        refreshModeViews(this);
        updateDisplay(this);
        stopPlayback(this);
        waveform.setColorMask(playMode);
    }

    /** Dragging a marker moves it; dragging the waveform scrolls it. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false before the file is read leaves the event unhandled, so no drag starts.
        if (soundFile == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getRawX();
            // On press, remember what the drag changes: the start or end marker's position, or the
            // waveform's scroll offset.
            touchStartPos = view == startMarker ? startPos : view == endMarker ? endPos : waveform.getOffset();
            return true;
        }
        // Distance from the press in raw pixels. For example, a press at 300 now at 340 with the
        // start marker at 100 gives 140, then clamped to the range 0..endPos.
        int distance = (int) (event.getRawX() - touchX);
        if (view == startMarker) {
            setStartPos(this, Math.max(0, Math.min(endPos, touchStartPos + distance)));
            updateStartTimeText(this);
        } else if (view == endMarker) {
            setEndPos(this, Math.max(startPos, Math.min(maxPos, touchStartPos + distance)));
            updateEndTimeText(this);
        } else {
            // The waveform moves opposite to the finger's offset change: dragging right by 40
            // lowers the offset by 40.
            waveform.setOffset(touchStartPos - distance);
        }
        updateDisplay(this);
        return true;
    }

    // ---- Loading

    public static File getFile(RingtoneEditActivity a) {
        return a.file;
    }

    public static String getSongTitle(RingtoneEditActivity a) {
        return a.songTitle;
    }

    public static void setSoundFile(RingtoneEditActivity a, SoundFile soundFile) {
        a.soundFile = soundFile;
    }

    public static SoundFile getSoundFile(RingtoneEditActivity a) {
        return a.soundFile;
    }

    /**
     * Same field as getSoundFile.
     */
    public static SoundFile getEditor(RingtoneEditActivity a) {
        return a.soundFile;
    }

    public static void setPlayer(RingtoneEditActivity a, MediaPlayer player) {
        a.player = player;
    }

    public static Handler getHandler(RingtoneEditActivity a) {
        return a.handler;
    }

    public static Handler getSaveHandler(RingtoneEditActivity a) {
        return a.saveHandler;
    }

    /** Message 0 comes before every load or save result: the progress dialog goes. */
    public static void onHandlerMessage(RingtoneEditActivity a) {
        a.progressDialog.dismiss();
    }

    public static ProgressDialog getProgressBar(RingtoneEditActivity a) {
        return a.progressDialog;
    }

    public static long getLastUpdateTime(RingtoneEditActivity a) {
        return a.lastUpdateTime;
    }

    public static void setLastUpdateTime(RingtoneEditActivity a, long time) {
        a.lastUpdateTime = time;
    }

    public static boolean shouldContinue(RingtoneEditActivity a) {
        return a.keepLoading;
    }

    public static boolean shouldContinueLoading(RingtoneEditActivity a) {
        return a.keepLoading;
    }

    public static void setKeepLoading(RingtoneEditActivity a, boolean keepLoading) {
        a.keepLoading = keepLoading;
    }

    /** Shows the read file: waveform, selection of the whole file, time fields and duration. */
    public static void onFileLoaded(RingtoneEditActivity a) {
        // The waveform gets the file first, so applyZoomChanges reads the new length into maxPos
        // before endPos is set to it, selecting the whole file.
        SoundFile soundFile = a.soundFile;
        a.waveform.setSoundFile(soundFile);
        a.zoomLevel = a.waveform.getZoomLevel();
        applyZoomChanges(a);
        a.startPos = 0;
        a.endPos = a.maxPos;
        a.playheadPos = 0;
        // Length in seconds is frames times samples per frame over sample rate, rounded. For
        // example, 10000 × 1152 / 44100 = 261.2 gives 261, shown as "4:21".
        int seconds = (int) Math.round((double) soundFile.getNumFrames() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate());
        a.info.setText(a.getString(R.string.ringtone_info, a.songTitle, a.artistName,
                String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)));
        updateStartTimeText(a);
        updateEndTimeText(a);
        // The whole-file player is prepared on another thread after the waveform is shown;
        // playOriginal ignores presses until it is set.
        new AudioLoaderThread(a).start();
        // The timer runnable first runs after 200 ms and the blink after BLINK_INTERVAL; the
        // waveform and zoom runnables run on the next loop pass.
        a.handler.postDelayed(a.timerRunnable, 200L);
        a.handler.post(new InitWaveformRunnable(a));
        a.handler.post(new ZoomLevelRunnable(a, a.zoomLevel));
        a.blinkHandler.postDelayed(a.blinkRunnable, BLINK_INTERVAL);
        updateDisplay(a);
    }

    public static void showErrorAlert(RingtoneEditActivity a, String name, CharSequence message, Exception e) {
        showAlert(a, name, message, e, new FinishActivityClickListener(a));
    }

    public static void showError(RingtoneEditActivity a, String name, CharSequence message, Exception e) {
        showAlert(a, name, message, e, new FinishActivityDialogListener(a));
    }

    private static void showAlert(RingtoneEditActivity a, String name, CharSequence message, Exception e,
                                  DialogInterface.OnClickListener finish) {
        // Every error is logged, even when no dialog is shown.
        Log.e("RingtoneEditActivity", name + ": " + message, e);
        // Only the first error opens a dialog, and none opens while finishing, so repeated
        // failures do not stack dialogs.
        if (a.errorDialog != null || a.isFinishing()) {
            return;
        }
        // Not cancelable, so the dialog closes only through OK, which runs the listener passed in.
        a.errorDialog = new AlertDialog.Builder(a).setTitle(R.string.ringtone_error).setMessage(message)
                .setPositiveButton(android.R.string.ok, finish).setCancelable(false).show();
    }

    // ---- Playback

    public static MediaPlayer getPlayer(RingtoneEditActivity a) {
        // During segment playback this is cutPlayer, which is null once released, so callers must
        // allow null.
        return a.cutPlayback ? a.cutPlayer : a.player;
    }

    public static MediaPlayer getMediaPlayer(RingtoneEditActivity a) {
        // Same result as getPlayer.
        return getPlayer(a);
    }

    public static boolean isPlaying(RingtoneEditActivity a) {
        return a.playing;
    }

    public static void setPlaying(RingtoneEditActivity a, boolean playing) {
        a.playing = playing;
    }

    public static boolean isCutPlayback(RingtoneEditActivity a) {
        return a.cutPlayback;
    }

    public static void setCutPlayback(RingtoneEditActivity a, boolean cutPlayback) {
        a.cutPlayback = cutPlayback;
    }

    public static int getPlayMode(RingtoneEditActivity a) {
        return a.playMode;
    }

    public static void setPlayMode(RingtoneEditActivity a, int mode) {
        a.playMode = mode;
    }

    /** The current mode's button is the disabled one. */
    public static void refreshModeViews(RingtoneEditActivity a) {
        for (int i = 0; i < a.modeButtons.length; i++) {
            a.modeButtons[i].setEnabled(i != a.playMode);
        }
    }

    /** Mode 0: plays from the given pixel to the end marker. */
    public static void playFrom(RingtoneEditActivity a, int startPx) {
        a.selectionState.inSecondPart = false;
        // The seek bar length becomes the selection length in ms, from startPx to the end marker.
        playSegment(a, startPx, a.endPos, new PlaybackCompleteListener(a),
                a.waveform.pixelsToMillisecs(a.endPos) - a.waveform.pixelsToMillisecs(startPx));
    }

    /** Plays the whole file, or pauses it if it is playing. */
    public static void playOriginal(RingtoneEditActivity a) {
        // Null until AudioLoaderThread's player is set through setPlayer, and presses before then
        // do nothing.
        if (a.player == null) {
            return;
        }
        if (a.player.isPlaying()) {
            stopPlayback(a);
            return;
        }
        // The seek bar spans the whole file here, unlike the segment modes.
        a.player.setOnCompletionListener(new PlaybackStopOnCompleteListener(a));
        a.seekBar.setMax(a.player.getDuration());
        a.player.start();
        startedPlaying(a);
    }

    /** Mode 1: part one is [0, start marker), part two [end marker, end). */
    public static void playSkipSelection(RingtoneEditActivity a, boolean firstPart, int totalMs, int fromPx, int toPx) {
        // inSecondPart makes updateDisplay add splitMs to the seek bar in the second part.
        a.selectionState.inSecondPart = !firstPart;
        playSegment(a, fromPx, toPx, new SelectionEndCompletionListener(a, firstPart), totalMs);
    }

    /** Mode 2: part one is [0, end marker), part two [start marker, end). */
    public static void playRepeatSelection(RingtoneEditActivity a, boolean firstPart, int totalMs, int fromPx, int toPx) {
        a.selectionState.inSecondPart = !firstPart;
        playSegment(a, fromPx, toPx, new SelectionStartCompletionListener(a, firstPart), totalMs);
    }

    /**
     * Writes the frames between two pixels to a segment file and plays it; an empty segment
     * completes at once. The seek bar's length changes only when totalMs is not 0.
     */
    private static void playSegment(RingtoneEditActivity a, int fromPx, int toPx, MediaPlayer.OnCompletionListener done, int totalMs) {
        // The previous segment player is released and the whole-file player paused first, so at
        // most one plays.
        releaseCutPlayer(a);
        if (a.player != null && a.player.isPlaying()) {
            a.player.pause();
        }
        a.cutPlayback = true;
        // playing stays false until startedPlaying, so an empty or failed segment leaves
        // updateDisplay not following any player.
        a.playing = false;
        if (totalMs != 0) {
            a.seekBar.setMax(totalMs);
        }
        int from = a.waveform.pixelsToFrames(fromPx);
        int to = a.waveform.pixelsToFrames(toPx);
        // An empty or reversed range creates no player; the completion listener runs at once with
        // a null player, so it must accept null.
        if (to <= from) {
            done.onCompletion(null);
            return;
        }
        try {
            // The external cache is preferred, with the internal one used when external is
            // unavailable. The name depends only on the file type, so each segment overwrites the
            // previous one.
            File cache = a.getExternalCacheDir();
            File segment = new File(cache != null ? cache : a.getCacheDir(), "segment." + a.soundFile.getFiletype());
            a.soundFile.writeSegment(segment, from, to - from);
            MediaPlayer player = new MediaPlayer();
            // Stored before setDataSource and prepare so the catch can release it through
            // releaseCutPlayer.
            a.cutPlayer = player;
            player.setDataSource(segment.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            player.setOnCompletionListener(done);
            player.start();
        } catch (Exception e) {
            Log.e("RingtoneEditActivity", "Cannot play the selection", e);
            releaseCutPlayer(a);
            stopPlayback(a);
            return;
        }
        // Set only after the player started, so the playhead offset always matches the segment
        // that plays.
        a.segmentStartPx = fromPx;
        startedPlaying(a);
    }

    private static void startedPlaying(RingtoneEditActivity a) {
        a.playing = true;
        a.selectionState.seekEnabled = true;
        // The blink is removed and the playhead shown steadily while playing.
        a.blinkHandler.removeCallbacks(a.blinkRunnable);
        a.playhead.setVisibility(View.VISIBLE);
        updateDisplay(a);
    }

    private static void releaseCutPlayer(RingtoneEditActivity a) {
        if (a.cutPlayer != null) {
            a.cutPlayer.release();
            a.cutPlayer = null;
        }
    }

    public static void stopPlayback(RingtoneEditActivity a) {
        // pause rather than stop, so both players keep their position and can start again without
        // preparing.
        if (a.player != null && a.player.isPlaying()) {
            a.player.pause();
        }
        if (a.cutPlayer != null && a.cutPlayer.isPlaying()) {
            a.cutPlayer.pause();
        }
        a.playing = false;
        a.selectionState.seekEnabled = false;
        setPlayButtonState(a, 0);
        // Removing before posting keeps a single blink chain running even when stopPlayback is
        // called twice.
        a.blinkHandler.removeCallbacks(a.blinkRunnable);
        a.blinkHandler.postDelayed(a.blinkRunnable, BLINK_INTERVAL);
        updateDisplay(a);
    }

    public static SelectionState getSelectionState(RingtoneEditActivity a) {
        return a.selectionState;
    }

    public static ImageButton getPlayCutButton(RingtoneEditActivity a) {
        return a.playCutButton;
    }

    /** State 1 while the cut plays. */
    public static void setPlayButtonState(RingtoneEditActivity a, int state) {
        // Any state other than 1 shows the button unselected.
        a.playCutButton.setSelected(state == 1);
    }

    public static View getPlayheadView(RingtoneEditActivity a) {
        return a.playhead;
    }

    public static Handler getBlinkHandler(RingtoneEditActivity a) {
        return a.blinkHandler;
    }

    public static Runnable getBlinkRunnable(RingtoneEditActivity a) {
        return a.blinkRunnable;
    }

    public static long getBlinkInterval(RingtoneEditActivity a) {
        return BLINK_INTERVAL;
    }

    // ---- Selection and time fields

    public static int getStartPos(RingtoneEditActivity a) {
        return a.startPos;
    }

    public static void setStartPos(RingtoneEditActivity a, int pixel) {
        // Also records the start marker as moved last, which updateSelection uses to pick where to
        // scroll.
        a.startPos = pixel;
        a.lastMovedMarker = a.startMarker;
    }

    public static void setStartPixel(RingtoneEditActivity a, int pixel) {
        // Same as setStartPos.
        setStartPos(a, pixel);
    }

    public static int getEndPos(RingtoneEditActivity a) {
        return a.endPos;
    }

    public static void setEndPos(RingtoneEditActivity a, int pixel) {
        // Records the end marker as moved last.
        a.endPos = pixel;
        a.lastMovedMarker = a.endMarker;
    }

    public static void setEndPixel(RingtoneEditActivity a, int pixel) {
        setEndPos(a, pixel);
    }

    public static int getMaxPos(RingtoneEditActivity a) {
        return a.maxPos;
    }

    /** Lowest end position. */
    public static int getMinEndPos(RingtoneEditActivity a) {
        return a.startPos;
    }

    /** Highest end position. */
    public static int getMaxEndPos(RingtoneEditActivity a) {
        return a.maxPos;
    }

    /** Highest start position. */
    public static int getMaxStartPos(RingtoneEditActivity a) {
        return a.endPos;
    }

    public static EditText getStartTimeText(RingtoneEditActivity a) {
        return a.startTimeText;
    }

    public static EditText getEndTimeText(RingtoneEditActivity a) {
        return a.endTimeText;
    }

    public static int getLastDisplayedStartPos(RingtoneEditActivity a) {
        return a.lastDisplayedStartPos;
    }

    public static int getLastDisplayedEndPos(RingtoneEditActivity a) {
        return a.lastDisplayedEndPos;
    }

    public static void updateStartTimeText(RingtoneEditActivity a) {
        // Seconds with two decimals. Locale.US forces a '.' decimal point whatever the device
        // locale is.
        a.startTimeText.setText(String.format(Locale.US, "%.2f", a.waveform.pixelsToSeconds(a.startPos)));
        // Remembers the pixel last written into the field, readable through
        // getLastDisplayedStartPos.
        a.lastDisplayedStartPos = a.startPos;
    }

    public static void updateEndTimeText(RingtoneEditActivity a) {
        a.endTimeText.setText(String.format(Locale.US, "%.2f", a.waveform.pixelsToSeconds(a.endPos)));
        a.lastDisplayedEndPos = a.endPos;
    }

    public static Runnable getTimerRunnable(RingtoneEditActivity a) {
        return a.timerRunnable;
    }

    /** Scrolls to the marker moved last if it is out of view, and redraws. */
    public static void updateSelection(RingtoneEditActivity a) {
        // Follows whichever marker moved last; before any move lastMovedMarker is null, so the
        // start marker is used.
        int pixel = a.lastMovedMarker == a.endMarker ? a.endPos : a.startPos;
        int offset = a.waveform.getOffset();
        // The visible range is offset through offset + width; a marker outside it is scrolled to.
        if (pixel < offset || pixel > offset + a.waveform.getWidth()) {
            setScrollPixel(a, pixel);
        }
        updateDisplay(a);
    }

    public static void updateMarkers(RingtoneEditActivity a) {
        updateDisplay(a);
    }

    public static View getStartMarkView(RingtoneEditActivity a) {
        return a.startMarker;
    }

    public static View getEndMarkView(RingtoneEditActivity a) {
        return a.endMarker;
    }

    public static View getStartMarker(RingtoneEditActivity a) {
        return a.startMarker;
    }

    public static View getEndMarker(RingtoneEditActivity a) {
        return a.endMarker;
    }

    /** Scrolls the waveform to a marker and redraws shortly after. */
    public void scrollToMarker(View marker) {
        setScrollPixel(this, marker == endMarker ? endPos : startPos);
        // Removing before posting keeps one redraw pending, 100 ms after the latest call.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 100L);
    }

    public void focusWaveform(View marker) {
        // Same as scrollToMarker.
        scrollToMarker(marker);
    }

    // ---- Zoom and display

    public static WaveformView getWaveform(RingtoneEditActivity a) {
        return a.waveform;
    }

    public static WaveformView getWaveformView(RingtoneEditActivity a) {
        return a.waveform;
    }

    public static void setZoomLevel(RingtoneEditActivity a, int level) {
        a.zoomLevel = level;
    }

    public static void setPlayheadPixel(RingtoneEditActivity a, int pixel) {
        a.playheadPos = pixel;
    }

    public static int getPlayheadPixel(RingtoneEditActivity a) {
        return a.playheadPos;
    }

    public static int getCurrentPosition(RingtoneEditActivity a) {
        return a.playheadPos;
    }

    public static void setScrollPixel(RingtoneEditActivity a, int pixel) {
        a.waveform.setScrollPosition(pixel);
    }

    /** After a zoom: the waveform's new length, and which zoom buttons still work. */
    public static void applyZoomChanges(RingtoneEditActivity a) {
        // maxPos tracks the waveform's length in pixels at the current zoom, and the zoom buttons
        // are enabled only while that direction is still possible.
        a.maxPos = a.waveform.maxPos();
        a.zoomInButton.setEnabled(a.waveform.canZoomIn());
        a.zoomOutButton.setEnabled(a.waveform.canZoomOut());
    }

    public static void setStartMarkerVisible(RingtoneEditActivity a, boolean visible) {
        a.startMarkerVisible = visible;
    }

    public static void setEndMarkerVisible(RingtoneEditActivity a, boolean visible) {
        a.endMarkerVisible = visible;
    }

    public static void refreshViews(RingtoneEditActivity a) {
        updateDisplay(a);
    }

    public static void updateTimeDisplay(RingtoneEditActivity a) {
        updateDisplay(a);
    }

    /**
     * Follows the player while playing (playhead, seek bar, and again in 100 ms), then redraws the
     * waveform and places the markers and playhead; a marker out of view is hidden until it is back.
     */
    public static void updateDisplay(RingtoneEditActivity a) {
        if (a.soundFile == null) {
            return;
        }
        WaveformView waveform = a.waveform;
        // When the waveform's zoom differs from the stored one, the waveform's converted start,
        // end and playhead pixels replace the stored ones.
        if (waveform.getZoomLevel() != a.zoomLevel) {
            a.startPos = waveform.startPixel;
            a.endPos = waveform.endPixel;
            a.playheadPos = waveform.playheadPixel;
            a.zoomLevel = waveform.getZoomLevel();
            applyZoomChanges(a);
        }
        MediaPlayer player = getPlayer(a);
        // The display follows a player only while playing is true and the chosen player exists.
        if (a.playing && player != null) {
            int position = player.getCurrentPosition();
            if (a.cutPlayback) {
                // A segment player counts from the segment start, so segmentStartPx is added. For
                // example, a segment from pixel 200 with 1000 ms mapping to 50 px puts the
                // playhead at 250.
                a.playheadPos = a.segmentStartPx + waveform.millisecsToPixels(position);
                // In modes 1 and 2 the second part adds splitMs, so the seek bar runs on across
                // both parts. For example, splitMs 8000 and position 1500 give 9500.
                a.seekBar.setProgress((a.playMode != 0 && a.selectionState.inSecondPart ? a.selectionState.splitMs : 0) + position);
            } else {
                a.playheadPos = waveform.millisecsToPixels(position);
                a.seekBar.setProgress(position);
            }
            // Reschedules itself every 100 ms while playing; once playing is false nothing is
            // posted again.
            a.handler.removeCallbacks(a.refreshRunnable);
            a.handler.postDelayed(a.refreshRunnable, 100L);
        }
        waveform.setParameters(a.startPos, a.endPos, a.playheadPos);
        int offset = waveform.getOffset();
        int width = waveform.getWidth();
        // The start marker sits to the left of its pixel by its own width, clamped at 0.
        a.startMarker.setTranslationX(Math.max(0, a.startPos - offset - a.startMarker.getWidth()));
        // The end marker and playhead are placed at their pixel minus the scroll offset, so
        // off-screen values are simply out of view.
        a.endMarker.setTranslationX(a.endPos - offset);
        a.playhead.setTranslationX(a.playheadPos - offset);
        // An off-screen marker is hidden at once. The runnable posted when it returns is what
        // shows it again.
        if (a.startPos < offset || a.startPos > offset + width) {
            a.startMarker.setAlpha(0f);
            a.startMarkerVisible = false;
        } else if (!a.startMarkerVisible) {
            a.handler.post(new ShowHeaderRunnable(a));
        }
        if (a.endPos < offset || a.endPos > offset + width) {
            a.endMarker.setAlpha(0f);
            a.endMarkerVisible = false;
        } else if (!a.endMarkerVisible) {
            a.handler.post(new ShowPanelRunnable(a));
        }
    }

    // ---- Saving

    /** Asks for the name and kind; the answer comes back through setSaveKind/writeRingtone. */
    public static void saveRingtone(RingtoneEditActivity a) {
        // Playback stops before the dialog opens, so nothing plays while the name is entered.
        stopPlayback(a);
        new RingtoneDialog(a, true).show();
    }

    /** The kind chosen in the save dialog. */
    public static void setSaveKind(RingtoneEditActivity a, int kind) {
        a.saveKind = kind;
    }

    /** The name chosen in the save dialog: writes the file for the current play mode. */
    public static void writeRingtone(RingtoneEditActivity a, CharSequence title) {
        WaveformView waveform = a.waveform;
        int start = waveform.pixelsToFrames(a.startPos);
        int end = waveform.pixelsToFrames(a.endPos);
        int frames = a.soundFile.getNumFrames();
        int selectionMs = waveform.pixelsToMillisecs(a.endPos) - waveform.pixelsToMillisecs(a.startPos);
        int totalMs = waveform.pixelsToMillisecs(a.maxPos);
        int[] ranges;
        int durationMs;
        // Two frame ranges, [r0, r1) and [r2, r3), go to the save thread. With start 100, end 300
        // and 1000 frames, mode 1 gives [0,100) and [300,1000) with the selection's time removed,
        // and mode 2 gives [0,300) then [100,1000) with it added. Mode 0 gives [100,300) and an
        // empty [0,0).
        if (a.playMode == 1) {
            ranges = new int[]{0, start, end, frames};
            durationMs = totalMs - selectionMs;
        } else if (a.playMode == 2) {
            ranges = new int[]{0, end, start, frames};
            durationMs = totalMs + selectionMs;
        } else {
            ranges = new int[]{start, end, 0, 0};
            durationMs = selectionMs;
        }
        // saveKind indexes KIND_DIRECTORIES, and the directory is created when missing.
        File directory = Environment.getExternalStoragePublicDirectory(KIND_DIRECTORIES[a.saveKind]);
        directory.mkdirs();
        // Only letters, digits, spaces, underscores and hyphens are kept, so "My: Tone!" becomes
        // "My Tone"; a name left empty falls back to "ringtone".
        String name = title.toString().replaceAll("[^\\p{L}\\p{N} _-]", "").trim();
        String extension = "." + a.soundFile.getFiletype();
        File out = new File(directory, (name.isEmpty() ? "ringtone" : name) + extension);
        // Picks the first free name: "name.ext", then "name 2.ext", "name 3.ext" and so on.
        for (int i = 2; out.exists(); i++) {
            out = new File(directory, (name.isEmpty() ? "ringtone" : name) + " " + i + extension);
        }
        // A new, non-cancelable, indeterminate dialog replaces the loading one in the field, so
        // getProgressBar returns it during the save.
        a.progressDialog = new ProgressDialog(a);
        a.progressDialog.setMessage(a.getString(R.string.ringtone_saving));
        a.progressDialog.setIndeterminate(true);
        a.progressDialog.setCancelable(false);
        a.progressDialog.show();
        // The duration goes to the thread in whole seconds, truncated, so 12999 ms becomes 12.
        new SaveRingtoneThread(a, a.playMode, out.getAbsolutePath(), ranges[0], ranges[1], ranges[2], ranges[3],
                title, durationMs / 1000).start();
    }

    /** Registers the written file in MediaStore under its kind and hands its uri back. */
    public static void onSaveComplete(RingtoneEditActivity a, CharSequence title, String path, File file, int durationSeconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, a.soundFile.getMimeType());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, a.artistName);
        // MediaStore receives the whole-second duration converted back to ms, so it is always a
        // multiple of 1000.
        values.put(MediaStore.Audio.AudioColumns.DURATION, durationSeconds * 1000L);
        // For kinds 0 to 3, exactly one IS_* flag is true, matching the directory chosen from
        // KIND_DIRECTORIES.
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, a.saveKind == 0);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, a.saveKind == 1);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, a.saveKind == 2);
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, a.saveKind == 3);
        // The insert uses the content uri that matches the file's path, and whatever uri it
        // returns is what the caller receives as the result data.
        Uri uri = a.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        Toast.makeText(a, a.getString(R.string.ringtone_saved, title), Toast.LENGTH_SHORT).show();
        a.setResult(RESULT_OK, new Intent().setData(uri));
        a.finish();
    }
}
