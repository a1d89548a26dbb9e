package com.bralaria.musicplayer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.AddStreamClickListener;
import unnamed.CancelDialogClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.FavouritesMenuListener;
import unnamed.MusicUtils;
import unnamed.PlayPauseClickListener;
import unnamed.SearchCloseListener;
import unnamed.SearchQueryListener;
import unnamed.SecondaryButtonClickListener;
import unnamed.SortToggleClickListener;
import unnamed.StreamDatabase;
import unnamed.StreamErrorListener;
import unnamed.StreamListAdapter;
import unnamed.StreamPreparedListener;
import unnamed.StringPair;
import unnamed.UpdateStreamClickListener;

/**
 * Saved internet streams (table_stream) with a small player of their own.
 */
public class PlayUrlActivity extends BaseActivity {
    private static String currentUrl;

    public StreamListAdapter streamAdapter;
    public ListView streamListView;
    private ArrayList<StringPair> streamList = new ArrayList<>();
    private StreamDatabase streamDatabase;
    private boolean favouritesOnly;
    private MediaPlayer mediaPlayer;
    private ProgressDialog progressDialog;
    private final Handler handler = new Handler();
    private ImageView playButton;
    private View stopButton;
    private ImageView favouriteButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_url);
        setTitle(R.string.stream_title);
        streamDatabase = new StreamDatabase(this);
        streamList = streamDatabase.getStreams();
        streamListView = (ListView) findViewById(R.id.stream_list);
        streamAdapter = new StreamListAdapter(this);
        streamListView.setAdapter(streamAdapter);
        playButton = (ImageView) findViewById(R.id.stream_play);
        stopButton = findViewById(R.id.stream_stop);
        favouriteButton = (ImageView) findViewById(R.id.stream_favourite);
        seekBar = (SeekBar) findViewById(R.id.stream_seek_bar);
        positionText = (TextView) findViewById(R.id.stream_position);
        durationText = (TextView) findViewById(R.id.stream_duration);
        // android:enabled="false" in the layout reaches only text views; these wait for a stream.
        playButton.setEnabled(false);
        seekBar.setEnabled(false);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
            }
        });
        favouriteButton.setOnClickListener(new SortToggleClickListener(this));
        findViewById(R.id.stream_add).setOnClickListener(new SecondaryButtonClickListener(this));
        refreshFavourites(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_play_url, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.stream_search));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        menu.findItem(R.id.stream_favourites_only).setOnMenuItemClickListener(new FavouritesMenuListener(this));
        return true;
    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    private void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playButton.setImageResource(R.drawable.btn_play_big);
        playButton.setEnabled(false);
        stopButton.setEnabled(false);
        seekBar.setProgress(0);
        positionText.setText(MusicUtils.formatDuration(0));
    }

    public static void setCurrentUrl(String url) {
        currentUrl = url;
    }

    /** The URL of the current stream. */
    public static String getCurrentUrl() {
        return currentUrl;
    }

    public static boolean isUrlInvalid(PlayUrlActivity activity, EditText urlEdit) {
        String url = urlEdit.getText().toString().trim();
        return url.length() == 0 || !URLUtil.isNetworkUrl(url) || !Patterns.WEB_URL.matcher(url).matches();
    }

    /** Saves the stream (key = URL, value = name) and appends it to the list. */
    public static void addStream(PlayUrlActivity activity, StringPair stream) {
        ContentValues values = new ContentValues();
        values.put("type", stream.value);
        values.put("url_stream", stream.key);
        values.put("key_favourites", 0);
        activity.streamDatabase.getDatabase().insert("table_stream", null, values);
        activity.streamDatabase.closeDatabase();
        activity.streamList.add(stream);
        activity.streamAdapter.notifyDataSetChanged();
    }

    /** Plays the current URL in a new player. */
    public static void playCurrentUrl(PlayUrlActivity activity) {
        activity.stopPlayback();
        refreshFavourites(activity);
        MediaPlayer player = new MediaPlayer();
        activity.mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new StreamPreparedListener(activity));
        player.setOnErrorListener(new StreamErrorListener(activity));
        try {
            player.setDataSource(currentUrl);
        } catch (IOException | RuntimeException e) {
            new StreamErrorListener(activity).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        dialog.show();
        activity.progressDialog = dialog;
        player.prepareAsync();
    }

    /** Shows whether the current stream is a favourite and reloads the favourites-only list. */
    public static void refreshFavourites(PlayUrlActivity activity) {
        boolean favourite = currentUrl != null && activity.streamDatabase.isFavourite(currentUrl);
        activity.favouriteButton.setEnabled(currentUrl != null);
        activity.favouriteButton.setImageResource(favourite ? R.drawable.ic_add_to_favorite_pressed : R.drawable.ic_add_to_favorite_normal);
        if (activity.favouritesOnly) {
            ArrayList<StringPair> favourites = new ArrayList<>();
            for (StringPair stream : activity.streamDatabase.getStreams()) {
                if (stream.position > 0) {
                    favourites.add(stream);
                }
            }
            activity.streamList = favourites;
            activity.streamAdapter.notifyDataSetChanged();
        }
    }

    public static void showAddStreamDialog(PlayUrlActivity activity) {
        Dialog dialog = streamDialog(activity, R.string.stream_add);
        EditText urlEdit = (EditText) dialog.findViewById(R.id.stream_url_edit);
        EditText nameEdit = (EditText) dialog.findViewById(R.id.stream_name_edit);
        dialog.findViewById(R.id.stream_dialog_ok).setOnClickListener(new AddStreamClickListener(activity, urlEdit, nameEdit, dialog));
        dialog.findViewById(R.id.stream_dialog_cancel).setOnClickListener(new CancelDialogClickListener(activity, dialog));
        dialog.show();
    }

    /** The rename dialog of a stream. */
    public static void showRenameDialog(PlayUrlActivity activity, StringPair stream) {
        Dialog dialog = streamDialog(activity, R.string.stream_rename);
        dialog.findViewById(R.id.stream_url_edit).setVisibility(View.GONE);
        EditText nameEdit = (EditText) dialog.findViewById(R.id.stream_name_edit);
        nameEdit.setText(stream.value);
        dialog.findViewById(R.id.stream_dialog_ok).setOnClickListener(new UpdateStreamClickListener(activity, nameEdit, stream, dialog));
        dialog.findViewById(R.id.stream_dialog_cancel).setOnClickListener(new DismissDialogClickListener(activity, dialog));
        dialog.show();
    }

    private static Dialog streamDialog(PlayUrlActivity activity, int title) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.dialog_stream);
        return dialog;
    }

    public static ArrayList getStreamList(PlayUrlActivity activity) {
        return activity.streamList;
    }

    public static void setStreamList(PlayUrlActivity activity, ArrayList<StringPair> streams) {
        activity.streamList = streams;
    }

    public static StreamDatabase getStreamDatabase(PlayUrlActivity activity) {
        return activity.streamDatabase;
    }

    public static boolean isFavouritesOnly(PlayUrlActivity activity) {
        return activity.favouritesOnly;
    }

    public static void setFavouritesOnly(PlayUrlActivity activity, boolean favouritesOnly) {
        activity.favouritesOnly = favouritesOnly;
    }

    public static MediaPlayer getMediaPlayer(PlayUrlActivity activity) {
        return activity.mediaPlayer;
    }

    public static ImageView getPlayButton(PlayUrlActivity activity) {
        return activity.playButton;
    }

    public static View getStopButton(PlayUrlActivity activity) {
        return activity.stopButton;
    }

    public static SeekBar getSeekBar(PlayUrlActivity activity) {
        return activity.seekBar;
    }

    public static TextView getPositionText(PlayUrlActivity activity) {
        return activity.positionText;
    }

    public static TextView getDurationText(PlayUrlActivity activity) {
        return activity.durationText;
    }

    public static Handler getHandler(PlayUrlActivity activity) {
        return activity.handler;
    }

    public static ProgressDialog getProgressDialog(PlayUrlActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(PlayUrlActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }
}
