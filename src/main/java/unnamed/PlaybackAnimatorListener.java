package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bralaria.musicplayer.activities.PlaybackActivity;

/**
 * Forwards animator start and end to the activity's animation listener.
 */
public final class PlaybackAnimatorListener extends AnimatorListenerAdapter {
    private PlaybackActivity activity;

    /**
     * Animators routed here share the activity's counter, so they keep the animating flag set as
     * well.
     */
    public PlaybackAnimatorListener(PlaybackActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // A null view is passed because this is a plain Animator and not a view animation.
        PlaybackActivity.getAnimListener(activity).onAnimationStart(null);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        PlaybackActivity.getAnimListener(activity).onAnimationEnd(null);
    }
}
