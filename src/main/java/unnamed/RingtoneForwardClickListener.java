/*
 * While the clip is playing, jumps playback five seconds ahead without passing the maximum end
 * marker. While it is stopped, the end marker is focused and scrolled into view instead.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class RingtoneForwardClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;
    public RingtoneForwardClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (RingtoneEditActivity.isPlaying(activity)){
            int newPosition = RingtoneEditActivity.getMediaPlayer(activity).getCurrentPosition() + 5000;
            // The limit is the maximum end position converted from pixels to milliseconds. For
            // example, at 58000 ms with a 60000 ms limit, 63000 is reduced to 60000.
            if (newPosition > RingtoneEditActivity.getWaveform(activity).pixelsToMillis(RingtoneEditActivity.getMaxEndPos(activity)))
                newPosition = RingtoneEditActivity.getWaveform(activity).pixelsToMillis(RingtoneEditActivity.getMaxEndPos(activity));
            RingtoneEditActivity.getMediaPlayer(activity).seekTo(newPosition);
        }
        else {
            RingtoneEditActivity.getEndMarkView(activity).requestFocus();
            activity.scrollToMarker(RingtoneEditActivity.getEndMarkView(activity));
        }
    }
}
