/*
 * Lets the user seek with the linear seek bar in the same way as PlaybackSeekArcListener. Touch
 * start stops the periodic seek updater, user drags update the time text, and touch end seeks the
 * service, copies the position to the arc and posts the updater again.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private PlaybackActivity activity;
    public PlaybackSeekBarListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && PlaybackActivity.getService(activity) != null && (PlaybackActivity.getService(activity).prepared || PlaybackActivity.getService(activity).isPlaying())) {
            // At the bar's maximum, the time text is left unchanged.
            if (seekBar.getProgress() < seekBar.getMax()) {
                PlaybackActivity.getCurrentTimeView(activity).setText(PermissionUtils.formatTime(progress));

                ((TextView) activity.findViewById(R.id.current_position)).setText(PermissionUtils.formatTime(progress));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        PlaybackActivity.getHandler(activity).removeCallbacks(PlaybackActivity.getSeekUpdater(activity));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Unlike the drag check, this one needs prepared. A service that is playing but not
        // prepared does not seek here, and the updater stays stopped.
        if (PlaybackActivity.getService(activity) != null && PlaybackActivity.getService(activity).prepared) {
            PlaybackActivity.getService(activity).seekTo(seekBar.getProgress());
            PlaybackActivity.getSeekArc(activity).setProgress(seekBar.getProgress());
            PlaybackActivity.getHandler(activity).post(PlaybackActivity.getSeekUpdater(activity));
        }
    }
}
