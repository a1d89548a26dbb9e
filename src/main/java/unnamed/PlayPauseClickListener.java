/*
 * On click, toggles the activity's MediaPlayer between playing and paused. It also swaps the big
 * button image to show the action the next tap will take.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;
import com.bralaria.musicplayer.R;

public final class PlayPauseClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    public PlayPauseClickListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The player's own isPlaying decides the branch, so the icon follows the real player
        // state, not a stored flag.
        if (PlayUrlActivity.getMediaPlayer(activity).isPlaying()) {
            PlayUrlActivity.getMediaPlayer(activity).pause();
            PlayUrlActivity.getPlayButton(activity).setImageResource(R.drawable.btn_play_big);
        } else {
            PlayUrlActivity.getMediaPlayer(activity).start();
            PlayUrlActivity.getPlayButton(activity).setImageResource(R.drawable.btn_pause_big);
        }
    }
}
