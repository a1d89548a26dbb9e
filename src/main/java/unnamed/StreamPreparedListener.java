/*
 * Runs once a stream's MediaPlayer has prepared. It closes the loading dialog, starts playback and
 * sets up the seek bar and duration text. It then starts the progress updater loop and enables the
 * play and stop buttons with the pause icon.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;
import com.bralaria.musicplayer.R;

public final class StreamPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayUrlActivity activity;

    public StreamPreparedListener(PlayUrlActivity playUrlActivity) {
        this.activity = playUrlActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        int duration;
        if (!(PlayUrlActivity.getProgressDialog(activity) == null || !PlayUrlActivity.getProgressDialog(activity).isShowing())) {
            PlayUrlActivity.getProgressDialog(activity).dismiss();
            PlayUrlActivity.setProgressDialog(activity, null);
        }
        PlayUrlActivity.getMediaPlayer(activity).start();
        duration = PlayUrlActivity.getMediaPlayer(activity).getDuration();
        // A duration of 0 or less, as MediaPlayer reports when the length is unknown, hides the
        // duration text and leaves the seek bar maximum unchanged.
        if (duration > 0) {
            PlayUrlActivity.getDurationText(activity).setVisibility(View.VISIBLE);
            PlayUrlActivity.getSeekBar(activity).setMax(duration);
            PlayUrlActivity.getDurationText(activity).setText(MusicUtils.formatDuration(duration));
        } else {
            PlayUrlActivity.getDurationText(activity).setVisibility(View.GONE);
        }
        // runOnUiThread runs the updater at once when already on the UI thread. After that, the
        // updater reposts itself every 500 ms.
        activity.runOnUiThread(new ProgressUpdater(this));
        PlayUrlActivity.getPlayButton(activity).setEnabled(true);
        PlayUrlActivity.getStopButton(activity).setEnabled(true);
        // The pause icon shows because playback has just started.
        PlayUrlActivity.getPlayButton(activity).setImageResource(R.drawable.btn_pause_big);
    }
}
