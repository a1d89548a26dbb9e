/*
 * Connects a plain Animator to the activity's animation listener and passes it a null view on
 * start and end. Once the animation finishes, it swaps the queue for the track info and artwork.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;

/**
 * Hides the queue and shows the track info and artwork again when the animation ends.
 */
public final class PlaybackArtworkAnimatorListener extends AnimatorListenerAdapter {
    private PlaybackActivity activity;

    public PlaybackArtworkAnimatorListener(PlaybackActivity mActivity) {
        super();
        activity = mActivity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        PlaybackActivity.getAnimListener(activity).onAnimationStart(null);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PlaybackActivity.getAnimListener(activity).onAnimationEnd(null);
        // INVISIBLE keeps the queue's space in the layout, unlike the GONE used by
        // PlaybackTransitionSwitcher.
        PlaybackActivity.getQueueLayout(activity).setVisibility(View.INVISIBLE);
        PlaybackActivity.getTrackInfo(activity).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.layout_artwork).setVisibility(View.VISIBLE);
    }
}
