/*
 * Lets the user seek with the circular arc. Touch start removes the pending seek updater so that
 * periodic refreshes stop during the drag. Dragging updates the time text, and touch end seeks the
 * service, syncs the linear seek bar and restarts the updates. The steps that act on playback need
 * a service that is prepared or playing.
 */
package unnamed;

import android.widget.TextView;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;
import com.bralaria.musicplayer.custom.SeekArc;

public final class PlaybackSeekArcListener implements SeekArcListener {
    private PlaybackActivity activity;

    public PlaybackSeekArcListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onArcStopTrackingTouch(SeekArc seekArc) {
        // If the service is missing or idle, the drag is dropped and the updater is not restarted.
        if (PlaybackActivity.getService(activity) != null && (PlaybackActivity.getService(activity).prepared || PlaybackActivity.getService(activity).isPlaying())) {
            PlaybackActivity.getService(activity).seekTo(seekArc.progress);
            PlaybackActivity.getSeekBar(activity).setProgress(seekArc.progress);
            PlaybackActivity.postSeekUpdate(activity);
        }
    }

    @Override
    public final void onArcStartTrackingTouch() {
        PlaybackActivity.getHandler(activity).removeCallbacks(PlaybackActivity.getSeekUpdater(activity));
    }

    @Override
    public final void onArcProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        if (fromUser && PlaybackActivity.getService(activity) != null && (PlaybackActivity.getService(activity).prepared || PlaybackActivity.getService(activity).isPlaying())) {
            PlaybackActivity.getCurrentTimeView(activity).setText(PermissionUtils.formatTime(seekArc.progress));

            ((TextView) activity.findViewById(R.id.current_position)).setText(PermissionUtils.formatTime(progress));
        }
    }
}
