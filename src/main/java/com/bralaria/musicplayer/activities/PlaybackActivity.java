/*
 * Shows the now-playing screen for PlaybackService and keeps its views in step with the service.
 * onResume binds to and starts the service and registers a broadcast receiver, and onPause undoes
 * both. The service reference is held only between those points, and updateAll copies title,
 * artwork, queue, seek position, and shuffle and repeat state from it. The listener, receiver and
 * connection objects are built with the activity and reach its private fields only through the
 * static accessors. A Handler-posted runnable drives the seek position. A menu action toggles a
 * queue panel, and while that panel is visible the seek position moves from the arc around the
 * artwork to a linear bar.
 */
package com.bralaria.musicplayer.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralaria.musicplayer.BaseActivity;
import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.custom.SeekArc;
import com.bralaria.musicplayer.custom.dragrecyclerview.DragRecyclerView;

import java.util.List;

import unnamed.ActivityHelper;
import unnamed.PlaybackTransitionCounter;
import unnamed.PlaybackAnimatorListener;
import unnamed.PlaybackArtworkAnimatorListener;
import unnamed.PlaybackTransitionSwitcher;
import unnamed.PlaybackPlaylistDialogHandler;
import unnamed.PlaybackProgressUpdater;
import unnamed.PlaybackSeekBarListener;
import unnamed.PlaybackSeekArcListener;
import unnamed.PlaybackControlListener;
import unnamed.PlaybackServiceConnection;
import unnamed.PlaybackStateReceiver;
import unnamed.ArtLayoutListener;
import unnamed.NoOpReceiver;
import unnamed.ActivityHolder;
import unnamed.QueueAdapter;
import unnamed.QueueDropListener;
import unnamed.SleepTimerDialog;
import unnamed.SeekArcListener;
import unnamed.PlaylistPickerDialog;
import unnamed.ImageLoader2;
import unnamed.ArtworkConfig;
import unnamed.Song;
import unnamed.MusicUtils;
import unnamed.RingtoneSetter;

/**
 * Suppresses lint for calls such as createCircularReveal, which the code runs only behind its own
 * SDK_INT checks.
 */
@SuppressLint("NewApi")
public class PlaybackActivity extends BaseActivity {

    /**
     * Set through setService by the connection object and cleared in onPause, so it is null
     * whenever the activity is not bound.
     */
    private PlaybackService service;
    /**
     * Half the screen width in pixels, used for the artwork, the arc and the time label padding; a
     * 1080-pixel wide screen gives 540.
     */
    private int artworkSize;
    /**
     * The last queue list taken from the service; updateQueueList compares it by reference to
     * decide whether to build a new adapter.
     */
    private List<Song> queue;

    private SeekBar seekBar;
    private SeekArc seekArc;
    private DragRecyclerView queueView;

    private QueueAdapter queueAdapter;

    private View queueLayout;
    private LinearLayout trackInfo;
    private ImageView shuffleButton, repeatButton, screenShotButton, artwork;
    private TextView durationView, currentTimeView;

    /**
     * Set through setBound; onResume binds only while it is false, and onPause unbinds only while
     * it is true and then resets it.
     */
    private boolean isBound;

    private Intent serviceIntent;

    /**
     * Shared holder handed out through getActivityHolder. The byte argument is passed as given and
     * carries no meaning visible in this class.
     */
    private final ActivityHolder activityHolder = new ActivityHolder(this, (byte) 0);

    /**
     * Platform medium animation duration in milliseconds, used for the pre-Lollipop alpha fades of
     * the queue panel.
     */
    private long animTime;

    /**
     * Guards the queue reveal/hide toggle. It is set when an animation starts and cleared only
     * through setAnimating, so a listener that never fires would leave the queue button
     * dead.
     */
    private boolean isQueueAnimating = false;

    /**
     * Listener for the pre-Lollipop fade-in of the queue panel, also handed out through
     * getAnimListener.
     */
    private ViewPropertyAnimatorListener animListener = new 
            PlaybackTransitionCounter(this);

    /**
     * Local broadcast action that adsReceiver listens for from onCreate until onDestroy.
     */
    private static String adsUpdateAction = "BROAD_CAST_RECEIVER_UPDATE_ADS";
    /**
     * Created on the thread that builds the activity, the main thread, so posted runnables run
     * where views may be touched.
     */
    private final Handler handler = new Handler();
    private final Runnable seekUpdater = new 
            PlaybackProgressUpdater(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new
            PlaybackSeekBarListener(this);
    private SeekArcListener seekArcListener = new
            PlaybackSeekArcListener(this);
    private View.OnClickListener clickListener = new
            PlaybackControlListener(this);
    private ServiceConnection serviceConnection = new 
            PlaybackServiceConnection(this);
    private BroadcastReceiver playbackReceiver = new 
            PlaybackStateReceiver(this);
    /**
     * Registered with LocalBroadcastManager, so it only sees broadcasts sent through that manager
     * inside this process.
     */
    private BroadcastReceiver adsReceiver = new NoOpReceiver(this);

    /**
     * Static accessors like this one let the helper objects created with the activity read and
     * change its private state and call its update methods.
     */
    public static PlaybackService setService(PlaybackActivity activity, PlaybackService service) {
        activity.service = service;
        return service;
    }

    public static void refreshSeekProgress(PlaybackActivity activity) {
        activity.updateSeekProgress();
    }

    public static void refreshQueue(PlaybackActivity activity, String action) {
        activity.updateQueueList();
    }

    /**
     * Clears the queue animation guard so the next toggle can run; the stored value and the result
     * are always false.
     */
    public static boolean setAnimating(PlaybackActivity activity, boolean animating) {
        activity.isQueueAnimating = false;
        return false;
    }

    public static Runnable getSeekUpdater(PlaybackActivity activity) {
        return activity.seekUpdater;
    }

    /**
     * Records the binding state and returns the same value.
     */
    public static boolean setBound(PlaybackActivity activity, boolean bound) {
        activity.isBound = bound;
        return bound;
    }

    public static Handler getHandler(PlaybackActivity activity) {
        return activity.handler;
    }

    public static PlaybackService getService(PlaybackActivity activity) {
        return activity.service;
    }

    public static TextView getCurrentTimeView(PlaybackActivity activity) {
        return activity.currentTimeView;
    }

    public static SeekArc getSeekArc(PlaybackActivity activity) {
        return activity.seekArc;
    }

    public static SeekBar getSeekBar(PlaybackActivity activity) {
        return activity.seekBar;
    }

    /** Restarts the periodic seek progress updates. */
    public static void postSeekUpdate(PlaybackActivity activity) {
        // Removing before posting leaves exactly one queued run, so repeated calls do not stack
        // several update loops.
        activity.handler.removeCallbacks(activity.seekUpdater);
        activity.handler.post(activity.seekUpdater);
    }

    public static ImageView getShuffleButton(PlaybackActivity activity) {
        return activity.shuffleButton;
    }

    public static void refreshRepeatButton(PlaybackActivity activity) {
        activity.updateRepeatButton();
    }

    public static ImageView getScreenShotButton(PlaybackActivity activity) {
        return activity.screenShotButton;
    }

    public static ActivityHolder getActivityHolder(PlaybackActivity activity) {
        return activity.activityHolder;
    }

    public static void updateAllViews(PlaybackActivity activity) {
        activity.updateAll();
    }

    public static void refreshPlayPause(PlaybackActivity activity) {
        activity.updatePlayPauseIcon();
    }

    public static void refreshSongInfo(PlaybackActivity activity) {
        activity.updateSongInfo();
    }

    public static ViewPropertyAnimatorListener getAnimListener(PlaybackActivity activity) {
        return activity.animListener;
    }

    public static View getQueueLayout(PlaybackActivity activity) {
        return activity.queueLayout;
    }

    public static LinearLayout getTrackInfo(PlaybackActivity activity) {
        return activity.trackInfo;
    }

    public static QueueAdapter getQueueAdapter(PlaybackActivity activity) {
        return activity.queueAdapter;
    }

    public static DragRecyclerView getQueueView(PlaybackActivity activity) {
        return activity.queueView;
    }

    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_playback);

        artworkSize = MusicUtils.getScreenWidth(this) / 2;
        ActivityHelper.applyInsets(this, findViewById(R.id.main_layout));

        // Read once here so every fade uses the same length.
        animTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        queueLayout = findViewById(R.id.queue_layout);

        // Below Lollipop the panel appears by an alpha fade, so it must start fully transparent;
        // from Lollipop on, a circular reveal is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityHelper.setViewAlpha(queueLayout, 0f);
        }

        queueView = (DragRecyclerView)findViewById(R.id.queue_view);
        trackInfo = (LinearLayout)findViewById(R.id.track_info);
        queueView.setLayoutManager(new LinearLayoutManager(this));
        queueView.dropListener = new QueueDropListener(this);
        shuffleButton = (ImageView) findViewById(R.id.shuffle);
        repeatButton = (ImageView) findViewById(R.id.repeat);
        screenShotButton = (ImageView) findViewById(R.id.action_take_screen_shot);
        // Playback buttons listeners
        findViewById(R.id.prev).setOnClickListener(clickListener);
        findViewById(R.id.next).setOnClickListener(clickListener);
        findViewById(R.id.play_pause_toggle).setOnClickListener(clickListener);
        findViewById(R.id.shuffle).setOnClickListener(clickListener);
        findViewById(R.id.repeat).setOnClickListener(clickListener);
        findViewById(R.id.action_favorite).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_5).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_30).setOnClickListener(clickListener);
        findViewById(R.id.action_prev_60).setOnClickListener(clickListener);
        findViewById(R.id.action_next_5).setOnClickListener(clickListener);
        findViewById(R.id.action_next_30).setOnClickListener(clickListener);
        findViewById(R.id.action_next_60).setOnClickListener(clickListener);
        findViewById(R.id.action_take_screen_shot).setOnClickListener(clickListener);
        findViewById(R.id.action_volum).setOnClickListener(clickListener);
        findViewById(R.id.song_artist).setOnClickListener(clickListener);
        findViewById(R.id.song_album).setOnClickListener(clickListener);
        // One listener instance serves every control above and receives the clicked View to tell
        // them apart.
        findViewById(R.id.artwork).setOnClickListener(clickListener);
        seekArc = (SeekArc) findViewById(R.id.seekArc);
        seekArc.setOnSeekArcChangeListener(seekArcListener);
        seekArc.setTouchInSide(false);
        seekArc.setProgressColor(getResources().getColor(R.color.color_text_song_select));
        // The arc is 6/5 of the artwork size, a little larger than the artwork; artworkSize 540
        // gives 648 pixels square.
        seekArc.getLayoutParams().width=artworkSize*6/5;
        seekArc.getLayoutParams().height=artworkSize*6/5;
        // Rotation, start angle and sweep are passed to SeekArc; a 260-degree sweep leaves 100 of
        // the 360 degrees without track.
        seekArc.setRotation(180);
        seekArc.setStartAngle(50);
        seekArc.setSweepAngle(260);
        artwork = (ImageView) findViewById(R.id.artwork);
        durationView = (TextView) findViewById(R.id.tv_atwork_duration);
        currentTimeView = (TextView) findViewById(R.id.tv_atwork_currentTime);
        // Padding of artworkSize on top moves both time labels down, and artworkSize-20 on
        // opposite sides moves them apart; with 540 that is 540 top and 520 left or right.
        durationView.setPadding(artworkSize-20, artworkSize, 0, 0);
        currentTimeView.setPadding(0, artworkSize, artworkSize-20, 0);
        artwork.getLayoutParams().width=artworkSize;
        artwork.getLayoutParams().height=artworkSize;
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // Runs on each global layout pass, after the views have measured sizes.
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ArtLayoutListener(this));
        // Registered once per activity instance and paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(adsReceiver,
                new IntentFilter(adsUpdateAction));

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes through onBackPressed so the seek updates stop just as they do for the back
                // key.
                onBackPressed();
                return true;

            case R.id.action_sleep_timer:
                final SleepTimerDialog timerDialog = new SleepTimerDialog(this);
                timerDialog.show();

                return true;
            case R.id.action_view_queue: {
                // A tap that arrives while a panel animation runs is consumed and does nothing;
                // the guard is cleared only through setAnimating.
                if (isQueueAnimating) {
                    return true;
                } else {
                    isQueueAnimating = true;
                }

                if (queueLayout.getVisibility() == View.VISIBLE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The radius is the distance from the centre to a corner, so the circle
                        // covers the whole panel; a 1080x1920 panel gives cx 540, cy 960 and a
                        // radius of about 1101.
                        int cx = queueLayout.getWidth() / 2;
                        int cy = queueLayout.getHeight() / 2;
                        float initialRadius = (float)Math.hypot(cx, cy);
                        final Animator anim = ViewAnimationUtils.createCircularReveal(
                                queueLayout, cx, cy, initialRadius, 0f);
                        // Visibility is not changed here; the reveal shrinks the clip from full
                        // size to zero and the listener receives the animation's events.
                        anim.addListener(new PlaybackArtworkAnimatorListener
                                        (this));
                        anim.start();
                    } else {
                        ViewCompat.animate(queueLayout)
                                .alpha(0f).setListener(new PlaybackTransitionSwitcher(this))
                                .setDuration(animTime).start();

                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int cx = queueLayout.getWidth() / 2;
                        int cy = queueLayout.getHeight() / 2;
                        float finalRadius = (float)Math.hypot(cx, cy);
                        final Animator anim = ViewAnimationUtils.createCircularReveal(
                                queueLayout, cx, cy, 0f, finalRadius);
                        anim.addListener(new PlaybackAnimatorListener
                                (this));
                        // The panel must be visible before the reveal starts, or the growing clip
                        // has nothing to show.
                        queueLayout.setVisibility(View.VISIBLE);
                        anim.start();
                    } else {
                        queueLayout.setVisibility(View.VISIBLE);
                        // The fade stops at half opacity, not full.
                        ViewCompat.animate(queueLayout)
                                .setDuration(animTime)
                                .alpha(.5f)
                                .setListener(animListener)
                                .start();
                    }
                    // INVISIBLE keeps the artwork and track info in the layout, so nothing shifts
                    // while the panel covers them.
                    queueView.setBackgroundColor(Color.TRANSPARENT);
                    queueLayout.setBackgroundColor(Color.TRANSPARENT);
                    trackInfo.setVisibility(View.INVISIBLE);
                    findViewById(R.id.layout_artwork).setVisibility(View.INVISIBLE);
                }
                return true;
            }

            case R.id.action_equalizer:

                ActivityHelper.openEqualizer(this);

                return true;

            case R.id.action_setting:
                ActivityHelper.openSettings(this);
                return true;
            case R.id.add_to_playlist: {
                // The service is null before binding completes and after onPause: nothing to add.
                if (service == null) {
                    return true;
                }
                // The song is captured at tap time, so the dialog's handler adds the song that was
                // playing then, even if the track changes before the user picks a playlist.
                final Song song = service.currentSong;
                final PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
                dialog.callback = new 
                        PlaybackPlaylistDialogHandler(this, song, dialog);
                dialog.show(getSupportFragmentManager(), "pick_playlist");
                return true;
            }
            case R.id.action_default_ringtone: {
                // Any exception from the service lookup or the setter is dropped, and the item is
                // still reported as handled.
                if (MainActivity.canSetRingtone(this)) {
                    try {
                        final PlaybackService service = this.service;

                        if (service.currentSong != null) {
                            RingtoneSetter.setAsRingtone(service, service.currentSong);
                        }
                    } catch (final Exception ignored) {
                    }
                }
                return true;
            }
        }

        // Items not listed above go to the base activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Undoes the registration made in onResume; service is cleared before unbinding, so
            // nothing in the activity reads it after this point.
            unregisterReceiver(playbackReceiver);
            service = null;
            if (isBound) {
                unbindService(serviceConnection);
                isBound = false;
            }
            // Stops the seek updates while the screen is not in front.
            handler.removeCallbacks(seekUpdater);
        } catch (final Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isBound) {
            serviceIntent = new Intent(this, PlaybackService.class);
            // The bind gives the activity its service reference, and startService keeps the
            // service running after onPause unbinds.
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
            startService(serviceIntent);

            final IntentFilter intentFilter = new IntentFilter();
            // The receiver gets all seven actions through one filter, so metadata, play state,
            // position, queue and tag changes all arrive at the same receiver.
            intentFilter.addAction("media.music.mp3player.musicplayer.META_CHANGED");
            intentFilter.addAction("media.music.mp3player.musicplayer.PLAYSTATE_CHANGED");
            intentFilter.addAction("media.music.mp3player.musicplayer.POSITION_CHANGED");
            intentFilter.addAction("media.music.mp3player.musicplayer.ITEM_ADDED");
            intentFilter.addAction("media.music.mp3player.musicplayer.ORDER_CHANGED");
            intentFilter.addAction("media.music.mp3player.musicplayer.QUEUE_CHANGED");
            intentFilter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");

            registerReceiver(playbackReceiver, intentFilter);

        } else {
            // When already bound, nothing is rebound and the views are refreshed straight from the
            // service.
            updateAll();
        }
    }

    @Override
    public void onBackPressed() {

        // Stops pending seek updates before the activity is finished.
        handler.removeCallbacks(seekUpdater);
        super.onBackPressed();
    }

    /** Update queue, song info, play state, seek bar progress, shuffle and repeat buttons */
    private void updateAll() {
        if (service != null) {
            Log.d("playlist", "hasplaylist " + service.playlistName);
            updateQueueList();
            updateSongInfo();
            updatePlayPauseIcon();

            // The update loop restarts only while playing; when paused, updateSongInfo still sets
            // the position once through updateSeekProgress.
            if (service.isPlaying) {
                Log.d("updateAll()", "mHandler.post(mUpdateSeekBarRunnable)" + 123);
                postSeekUpdate(this);
            }

            shuffleButton.setSelected(service.isShuffleOn());
            updateRepeatButton();
        }
    }

    private void updateSongInfo() {
        if (service != null) {
            final String title = service.getTitle();
            final String artist = service.getArtist();
            final String album = service.getAlbum();

            // A null title, artist or album, unlike a missing album, leaves the text already
            // shown.
            if (title != null) {
                ((TextView)findViewById(R.id.song_title)).setText(title);
            }
            if (artist != null) {
                ((TextView)findViewById(R.id.song_artist))
                        .setText(Html.fromHtml("<u>" + artist + "</u>"));
            }
            if (album != null) {
                ((TextView)findViewById(R.id.song_album))
                        .setText(Html.fromHtml("<u>" + album + "</u>"));
            } else {
                ((TextView)findViewById(R.id.song_album))
                .setText(Html.fromHtml("<u>" + getString(R.string.unknown_album) +  "</u>"));
            }

            // Loads the album art for the current album id at artworkSize by artworkSize into the
            // artwork view.
            ImageLoader2.getInstance().load(service.getAlbumId(), artwork, artworkSize, artworkSize, ArtworkConfig.forContext(this));
            int dur = service.getDuration();
            // Skipped when getDuration returns -1; otherwise both seek controls get the same max,
            // so one position value can drive either of them.
            if (dur != -1) {
                seekBar.setMax(dur);
                seekArc.setMax(dur);
                ((TextView)findViewById(R.id.track_duration)).setText(MusicUtils.formatDuration(dur));
                durationView.setText(MusicUtils.formatDuration(dur));
                // Update timer
                updateSeekProgress();
            }

            final ImageButton favoriteButton = (ImageButton)findViewById(R.id.action_favorite);
            final boolean isFavorite = ActivityHelper.isFavorite(this,
                    service.getCurrentId());

            // The favourite icon shows the pressed or normal drawable depending on whether the
            // current song id is a favourite.
            if (isFavorite)
                favoriteButton.setImageResource(R.drawable.ic_add_to_favorite_pressed);
            else
                favoriteButton.setImageResource(R.drawable.ic_add_to_favorite_normal);
            // Moves the queue highlight and scroll to the playing track.
            scrollToTrack(service.getQueuePosition());

        }
    }

    private void updatePlayPauseIcon() {
        if (service != null) {
            final ImageView playPauseView = (ImageView)findViewById(R.id.play_pause_toggle);

            if (service.isPlaying) {
                playPauseView.setImageResource(R.drawable.btn_pause_big);
            } else {
                playPauseView.setImageResource(R.drawable.btn_play_big);
            }
        }
    }

    private void updateRepeatButton() {
        // Repeat mode 20, 21 and 22 select btn_repeat, btn_repeat_all and btn_repeat_one; any
        // other value leaves the current icon.
        final int repeatMode = service.repeatMode;
        if (repeatMode == 20) {

            repeatButton.setImageResource(R.drawable.btn_repeat);
        } else if (repeatMode == 21) {

            repeatButton.setImageResource(R.drawable.btn_repeat_all);
        } else if (repeatMode == 22) {

            repeatButton.setImageResource(R.drawable.btn_repeat_one);
        }
    }

    private void updateQueueList() {
        if (service != null) {
            final List<Song> newQueue = service.queue;

            // Comparison is by reference: a new list from the service builds a new adapter, while
            // the same list only gets notifyDataSetChanged.
            if (newQueue != queue) {
                Log.d("eee", "testt");
                queue = newQueue;
                queueAdapter = new QueueAdapter(this, queue);
                queueView.setAdapter(queueAdapter);
                queueAdapter.setSelectionEnabled(false);
            }
            // Runs on every call, because the contents of the same list may have changed.
            queueAdapter.notifyDataSetChanged();
            scrollToTrack(service.getQueuePosition());
        }
    }

    private void updateSeekProgress() {
        if (service != null) {
            int pos = service.getPosition();
            // The position is capped at the duration, so a position of 185000 with a duration of
            // 180000 is shown as 180000.
            if (pos > service.getDuration())
                pos = service.getDuration();

            // While the queue panel is visible, the linear seek bar and its label are updated;
            // otherwise the arc and its label are updated.
            if (queueLayout.getVisibility() == View.VISIBLE) {
                seekBar.setProgress(pos);
                ((TextView)findViewById(R.id.current_position)).setText(MusicUtils.formatDuration(pos));
            } else {
                seekArc.setProgress(pos);
                currentTimeView.setText(MusicUtils.formatDuration(pos));
            }
        }
    }

    private void scrollToTrack(final int pos) {
        // Move the adapter's highlight from the old row to the new one
        final QueueAdapter adapter = queueAdapter;
        if (adapter.songs != null) {
            final int oldPos = adapter.selectedPosition;
            adapter.selectedPosition = pos;
            // Each index is range checked before notifying; moving from row 3 to row 5 in a
            // 10-song queue refreshes rows 3 and 5, and a new position of -1 refreshes only the
            // old row.
            if (oldPos >= 0 && oldPos < adapter.songs.size()) {
                adapter.notifyItemChanged(oldPos);
            }
            if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.activity.queue.size()) {
                adapter.notifyItemChanged(adapter.selectedPosition);
            }
        }
        // Scrolls only for a position inside the activity's queue list; -1 or an index past the
        // end leaves the scroll unchanged.
        if (pos >= 0 && pos < queue.size()) {
            queueView.scrollToPosition(pos);
        }
    }

    /**
     * Enables the drawing cache on the root view and returns that cached bitmap; the cache stays
     * enabled after the call.
     */
    public static Bitmap captureScreen(View v) {
        View rootView = v.getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }
}
