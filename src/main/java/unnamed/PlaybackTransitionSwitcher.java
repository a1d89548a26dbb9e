/*
 * Forwards a view transition's start and end, with the animated view, to the activity's animation
 * listener. On end it also removes the queue from the layout and shows the track info and artwork.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class PlaybackTransitionSwitcher extends ViewPropertyAnimatorListenerAdapter {
    private PlaybackActivity activity;

    public PlaybackTransitionSwitcher(PlaybackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(View view) {
        PlaybackActivity.getAnimListener(activity).onAnimationEnd(view);
        // GONE frees the queue's layout space, unlike the INVISIBLE used by
        // PlaybackArtworkAnimatorListener.
        PlaybackActivity.getQueueLayout(activity).setVisibility(View.GONE);
        PlaybackActivity.getTrackInfo(activity).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.layout_artwork).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationStart(View view) {
        PlaybackActivity.getAnimListener(activity).onAnimationStart(view);
    }
}
