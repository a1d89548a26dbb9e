package unnamed;

import android.view.View;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;

/**
 * Forwards to the shared counter and, on end, collapses the queue and shows the track info and
 * artwork again.
 */
public final class PlaybackTransitionSwitcher extends TransitionListener {
    private PlaybackActivity activity;

    public PlaybackTransitionSwitcher(PlaybackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        PlaybackActivity.getAnimListener(activity).onTransitionEnd(transition);
        // GONE removes the queue from layout entirely once the transition finishes.
        PlaybackActivity.getQueueLayout(activity).setVisibility(View.GONE);
        PlaybackActivity.getTrackInfo(activity).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.layout_artwork).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        PlaybackActivity.getAnimListener(activity).onTransitionStart(transition);
    }
}
