/*
 * Refreshes the seek position, then reposts the activity's seek updater after 1000 ms, so the
 * refresh repeats each second until its callbacks are removed.
 */
package unnamed;

import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class PlaybackProgressUpdater implements Runnable {
    private PlaybackActivity activity;

    public PlaybackProgressUpdater(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlaybackActivity.refreshSeekProgress(activity);
        PlaybackActivity.getHandler(activity).postDelayed(PlaybackActivity.getSeekUpdater(activity), 1000);
    }
}
