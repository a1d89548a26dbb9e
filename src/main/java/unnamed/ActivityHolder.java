/*
 * Holds a reference to a PlaybackActivity; the public constructor ignores its byte argument and
 * delegates to the private one.
 */
package unnamed;

import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class ActivityHolder {
    final PlaybackActivity activity;

    private ActivityHolder(PlaybackActivity playbackActivity) {
        activity = playbackActivity;
    }

    public ActivityHolder(PlaybackActivity playbackActivity, byte ignored) {
        this(playbackActivity);
    }
}
