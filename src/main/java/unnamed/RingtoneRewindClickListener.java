/*
 * While the clip is playing, jumps playback five seconds back, stopping at zero. While it is
 * stopped, the start marker is focused and scrolled into view.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class RingtoneRewindClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;
    public RingtoneRewindClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (RingtoneEditActivity.isPlaying(activity)){
            int newPosition = RingtoneEditActivity.getMediaPlayer(activity).getCurrentPosition() - 5000;
            // For example, at 3000 ms the target is -2000, which is raised to 0.
            if (newPosition < 0)
                newPosition = 0;
            RingtoneEditActivity.getMediaPlayer(activity).seekTo(newPosition);
        }
        else {
            RingtoneEditActivity.getStartMarkView(activity).requestFocus();
            activity.scrollToMarker(RingtoneEditActivity.getStartMarkView(activity));
        }
    }

}
