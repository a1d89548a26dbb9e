package com.bralaria.musicplayer;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bralaria.musicplayer.activities.PlaybackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AudioFocusListener;
import unnamed.CallStateListener;
import unnamed.EqualizerController;
import unnamed.HeadsetNoisyReceiver;
import unnamed.MediaSessionCallback;
import unnamed.MusicSettings;
import unnamed.PlaybackBinder;
import unnamed.QueueDatabase;
import unnamed.ServiceStopHandler;
import unnamed.Song;

/**
 * Plays the queue with one MediaPlayer. {@code songs} (also {@code queue}) is the display order,
 * {@code shuffledSongs} the play order indexed by {@code queuePosition}. Repeat modes: 20 off,
 * 21 all, 22 one. The queue is kept in QueueDatabase, the position and modes in MusicSettings.
 */
public class PlaybackService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String PREFIX = "media.music.mp3player.musicplayer.";
    public static final String META_CHANGED = PREFIX + "META_CHANGED";
    public static final String PLAYSTATE_CHANGED = PREFIX + "PLAYSTATE_CHANGED";
    public static final String POSITION_CHANGED = PREFIX + "POSITION_CHANGED";
    public static final String ITEM_ADDED = PREFIX + "ITEM_ADDED";
    public static final String ORDER_CHANGED = PREFIX + "ORDER_CHANGED";
    public static final String QUEUE_CHANGED = PREFIX + "QUEUE_CHANGED";
    /** Intent extra "minutes" of {@link #ACTION_SLEEP_TIMER}; 0 cancels the timer. */
    public static final String ACTION_SLEEP_TIMER = PREFIX + "ACTION_SLEEP_TIMER";
    private static final int IDLE_DELAY = 5 * 60 * 1000;

    private static PlaybackService instance;

    public boolean isPlaying, playing, prepared, isReady, shuffle;
    public Song currentSong;
    public List<Song> songs = new ArrayList<>();
    /** The same list object as {@link #songs}. */
    public List<Song> queue = songs;
    public final List<Song> shuffledSongs = new ArrayList<>();
    public int queuePosition;
    public int repeatMode = 20;
    public String playlistName;

    private MediaPlayer player;
    private MediaSessionCompat mediaSession;
    private AudioFocusListener focusListener;
    private CallStateListener callListener;
    private HeadsetNoisyReceiver noisyReceiver;
    private ServiceStopHandler stopHandler;
    private final Handler handler = new Handler();
    private final Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            sleepTimerEnd = 0;
            pause("sleep timer");
        }
    };
    private long sleepTimerEnd;
    private boolean clients, resumeOnFocus, forcePaused, startWhenPrepared;
    private int lastStartId, savedPosition;
    private String source;

    public static PlaybackService getInstance() { return instance; }
    public static boolean hasClients(PlaybackService s) { return s.clients; }
    public static int getLastStartId(PlaybackService s) { return s.lastStartId; }
    public static boolean shouldResumeOnFocus(PlaybackService s) { return s.resumeOnFocus; }
    public static void setResumeOnFocus(PlaybackService s, boolean b) { s.resumeOnFocus = b; }
    public static MediaPlayer getMediaPlayer(PlaybackService s) { return s.player; }
    public static boolean isForcePaused(PlaybackService s) { return s.forcePaused; }
    public static void setForcePaused(PlaybackService s, boolean b) { s.forcePaused = b; }

    /** A client fetched the service: keep it alive. */
    public static void markAccessed(PlaybackService s) {
        s.clients = true;
        s.stopHandler.removeMessages(0);
    }

    /** Time (System.currentTimeMillis) at which the sleep timer pauses playback, 0 if none. */
    public static long getSleepTimerEnd() {
        return instance == null ? 0 : instance.sleepTimerEnd;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        EqualizerController.attach(player.getAudioSessionId());
        stopHandler = new ServiceStopHandler(this);
        focusListener = new AudioFocusListener(this);
        mediaSession = new MediaSessionCompat(this, "PlaybackService");
        mediaSession.setCallback(new MediaSessionCallback(this));
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
        callListener = new CallStateListener(this);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        noisyReceiver = new HeadsetNoisyReceiver(this);
        IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        filter.addAction("com.music.mp3player.musicplayer.AUDIO_BECOMING_NOISY");
        registerReceiver(noisyReceiver, filter);
        // The widget reads its artwork size only in onEnabled, which a new process has not run.
        new PlaybackWidget().onEnabled(this);
        restoreState();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        stopHandler.removeMessages(0);
        String action = intent == null ? null : intent.getAction();
        if ((PREFIX + "ACTION_TOGGLE").equals(action)) {
            togglePlayPause();
        } else if ((PREFIX + "ACTION_NEXT").equals(action)) {
            next(true);
        } else if ((PREFIX + "ACTION_PREVIOUS").equals(action)) {
            previous(true);
        } else if ((PREFIX + "ACTION_CHOOSE_SONG").equals(action)) {
            startActivity(new Intent(this, isReady ? PlaybackActivity.class : MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (ACTION_SLEEP_TIMER.equals(action)) {
            int minutes = intent.getIntExtra("minutes", 0);
            handler.removeCallbacks(sleepTask);
            sleepTimerEnd = minutes > 0 ? System.currentTimeMillis() + minutes * 60000L : 0;
            if (minutes > 0) handler.postDelayed(sleepTask, minutes * 60000L);
        }
        if (!playing) stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        clients = true;
        stopHandler.removeMessages(0);
        return new PlaybackBinder(this);
    }

    @Override
    public void onRebind(Intent intent) {
        clients = true;
        stopHandler.removeMessages(0);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        clients = false;
        saveState();
        if (!playing) stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
        return true;
    }

    @Override
    public void onDestroy() {
        saveState();
        handler.removeCallbacksAndMessages(null);
        stopHandler.removeMessages(0);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(noisyReceiver);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        mediaSession.release();
        player.release();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    // ---- Queue ----

    /** Replaces the queue with a copy of {@code list} and makes {@code position} current; starts it when {@code start}. */
    public void play(List<Song> list, int position, boolean start) {
        songs = queue = new ArrayList<>(list);
        if (songs.isEmpty()) {
            stopPlayback(false);
            currentSong = null;
            isReady = false;
        } else {
            currentSong = songs.get(Math.max(0, Math.min(position, songs.size() - 1)));
            isReady = true;
            if (shuffle) {
                shuffleQueue();
            } else {
                shuffledSongs.clear();
                shuffledSongs.addAll(songs);
                queuePosition = songs.indexOf(currentSong);
            }
            savedPosition = 0;
            load(start);
        }
        saveQueue();
        broadcast(QUEUE_CHANGED);
    }

    /** Puts the current song first and the other songs in random order after it. */
    public void shuffleQueue() {
        shuffledSongs.clear();
        shuffledSongs.addAll(songs);
        shuffledSongs.remove(currentSong);
        Collections.shuffle(shuffledSongs);
        if (currentSong != null) shuffledSongs.add(0, currentSong);
        queuePosition = 0;
        broadcast(ORDER_CHANGED);
    }

    /** Re-derives the play order after {@link #songs} was reordered in place. */
    public void onQueueReordered() {
        if (!shuffle) {
            shuffledSongs.clear();
            shuffledSongs.addAll(songs);
            queuePosition = Math.max(0, songs.indexOf(currentSong));
        }
        saveQueue();
        broadcast(ORDER_CHANGED);
    }

    public void addToQueue(Song song) {
        songs.add(song);
        shuffledSongs.add(song);
        if (currentSong == null) {
            currentSong = song;
            queuePosition = shuffledSongs.size() - 1;
            isReady = true;
            load(false);
        }
        saveQueue();
        broadcast(ITEM_ADDED);
    }

    public void removeSong(Song song) {
        if (song == null || !songs.contains(song)) return;
        int index = shuffledSongs.indexOf(song);
        songs.remove(song);
        shuffledSongs.remove(song);
        if (songs.isEmpty()) {
            stopPlayback(false);
            currentSong = null;
            isReady = false;
            queuePosition = 0;
        } else if (song == currentSong) {
            queuePosition = Math.min(index, shuffledSongs.size() - 1);
            currentSong = shuffledSongs.get(queuePosition);
            savedPosition = 0;
            load(playing);
        } else if (index < queuePosition) {
            queuePosition--;
        }
        saveQueue();
        broadcast(ORDER_CHANGED);
    }

    // ---- Transport ----

    public void togglePlayPause() {
        if (playing) pause("toggle");
        else play();
    }

    public void play() {
        if (prepared) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            player.start();
            setPlaying(true);
            stopHandler.removeMessages(0);
            broadcast(PLAYSTATE_CHANGED);
        } else if (isReady && currentSong != null) {
            load(true);
        }
    }

    /** Resumes after an audio focus or call interruption. */
    public void resume() {
        play();
    }

    public void pause(String reason) {
        Log.d("PlaybackService", "pause " + reason);
        if (prepared && player.isPlaying()) player.pause();
        startWhenPrepared = false;
        setPlaying(false);
        broadcast(PLAYSTATE_CHANGED);
        stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
    }

    /** Plays {@link #currentSong} from its start. */
    public void playCurrent() {
        savedPosition = 0;
        isReady = currentSong != null;
        load(true);
    }

    /** Stops the player; {@code dropCurrent} also removes the current song from the queue (its file is gone). */
    public void stopPlayback(boolean dropCurrent) {
        player.reset();
        prepared = false;
        startWhenPrepared = false;
        savedPosition = 0;
        setPlaying(false);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        broadcast(PLAYSTATE_CHANGED);
        if (dropCurrent) removeSong(currentSong);
    }

    /** {@code force} (a user's skip) always advances; a finished song obeys the repeat mode. */
    public void next(boolean force) {
        if (shuffledSongs.isEmpty()) return;
        if (!force && repeatMode == 22) {
            playCurrent();
            return;
        }
        int pos = queuePosition + 1;
        if (pos >= shuffledSongs.size()) {
            if (!force && repeatMode != 21) {
                // End of the queue: stop on the last song.
                setPlaying(false);
                savedPosition = 0;
                prepared = false;
                broadcast(PLAYSTATE_CHANGED);
                stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
                return;
            }
            pos = 0;
        }
        queuePosition = pos;
        currentSong = shuffledSongs.get(pos);
        playCurrent();
    }

    public void previous(boolean force) {
        if (shuffledSongs.isEmpty()) return;
        int pos = queuePosition - 1;
        queuePosition = pos < 0 ? shuffledSongs.size() - 1 : pos;
        currentSong = shuffledSongs.get(queuePosition);
        playCurrent();
    }

    public void skipToNext(boolean force) {
        next(force);
    }

    public void skipToPrevious(boolean force) {
        previous(force);
    }

    /** Seeks to {@code ms}, kept within the song. */
    public void seekTo(int ms) {
        int duration = getDuration();
        ms = Math.max(0, duration >= 0 ? Math.min(ms, duration) : ms);
        if (prepared) player.seekTo(ms);
        else savedPosition = ms;
        updateSession();
    }

    /** Sends {@code action} to this app's receivers, saves the state and refreshes the session and widgets. */
    public void broadcast(String action) {
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
        saveState();
        updateSession();
        PlaybackWidget.updateWidgets(this, AppWidgetManager.getInstance(this)
                .getAppWidgetIds(new ComponentName(this, PlaybackWidget.class)));
    }

    public void setSource(String source) {
        this.source = source;
    }

    // ---- State ----

    public boolean isPlaying() { return playing; }
    public boolean isReady() { return isReady; }
    public boolean isShuffleOn() { return shuffle; }
    public boolean isShuffleEnabled() { return shuffle; }

    public int getPosition() {
        return prepared ? player.getCurrentPosition() : savedPosition;
    }

    /** Length in ms, -1 while no song is prepared. */
    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    /** Index of the current song in {@link #songs}. */
    public int getQueuePosition() {
        return songs.indexOf(currentSong);
    }

    public String getTitle() { return currentSong == null ? null : currentSong.title; }
    public String getArtist() { return currentSong == null ? null : currentSong.artist; }
    public String getAlbum() { return currentSong == null ? null : currentSong.album; }
    public long getAlbumId() { return currentSong == null ? -1 : currentSong.albumId; }
    public long getCurrentId() { return currentSong == null ? -1 : currentSong.id; }
    public long getCurrentSongId() { return getCurrentId(); }

    private void setPlaying(boolean b) {
        isPlaying = playing = b;
    }

    /** Prepares the current song; it starts when prepared if {@code start}. */
    private void load(boolean start) {
        player.reset();
        prepared = false;
        startWhenPrepared = start;
        if (currentSong == null) return;
        Uri uri = currentSong.path != null && currentSong.path.length() > 0
                ? Uri.parse(currentSong.path)
                : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentSong.id);
        try {
            player.setDataSource(this, uri);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("PlaybackService", "cannot play " + uri, e);
            setPlaying(false);
        }
        broadcast(META_CHANGED);
        broadcast(POSITION_CHANGED);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (savedPosition > 0) player.seekTo(Math.min(savedPosition, player.getDuration()));
        if (startWhenPrepared) play();
        else broadcast(META_CHANGED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("PlaybackService", "player error " + what + "/" + extra);
        player.reset();
        prepared = false;
        setPlaying(false);
        broadcast(PLAYSTATE_CHANGED);
        return true;
    }

    private void updateSession() {
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        getPosition(), 1f)
                .build());
        if (currentSong != null) {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentSong.album)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Math.max(0, getDuration()))
                    .build());
        }
    }

    private void saveState() {
        MusicSettings settings = MusicSettings.getInstance();
        settings.putInt("playback_index", songs.indexOf(currentSong));
        settings.putInt("playback_position", getPosition());
        settings.putBoolean("playback_shuffle", shuffle);
        settings.putInt("playback_repeat", repeatMode);
    }

    private void saveQueue() {
        SQLiteDatabase db = new QueueDatabase(this).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("queue", null, null);
            for (Song song : songs) QueueDatabase.insertSong(db, song);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private void restoreState() {
        MusicSettings settings = MusicSettings.getInstance();
        songs.addAll(new QueueDatabase(this).getQueue(0));
        shuffledSongs.addAll(songs);
        shuffle = settings.getBoolean("playback_shuffle", false);
        repeatMode = settings.getInt("playback_repeat", 20);
        int index = settings.getInt("playback_index", -1);
        if (index >= 0 && index < songs.size()) {
            currentSong = songs.get(index);
            queuePosition = index;
            isReady = true;
            savedPosition = settings.getInt("playback_position", 0);
            if (shuffle) shuffleQueue();
            load(false);
        }
    }
}
