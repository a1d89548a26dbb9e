/*
 * Counts the running view transitions that share this listener and clears the activity's animating
 * flag when the last of them ends. For example, after two starts, depth reaches 0 only at the
 * second end.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class PlaybackTransitionCounter extends ViewPropertyAnimatorListenerAdapter {
    private int depth = 0;
    private PlaybackActivity activity;

    public PlaybackTransitionCounter(PlaybackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(View view) {
        depth--;
        // Only the last running transition ends the animating state.
        if (depth == 0) {
            PlaybackActivity.setAnimating(activity, false);
        }
    }

    @Override
    public final void onAnimationStart(View view) {
        depth++;
    }
}
