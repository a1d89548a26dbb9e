/*
 * Keeps the playback screen in step with the service by handling its broadcast actions. Play-state
 * changes refresh the toggle button and start or stop the seek-bar updater. Metadata changes
 * refresh the button and song info. The four queue-related actions rebuild the queue view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class PlaybackStateReceiver extends BroadcastReceiver {
    private PlaybackActivity activity;

    public PlaybackStateReceiver(PlaybackActivity playbackActivity) {
        this.activity = playbackActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the service is bound are dropped entirely.
        if (PlaybackActivity.getService(activity) != null) {
            String action = intent.getAction();
            Log.d("action", action);

            if (action.equals("media.music.mp3player.musicplayer.PLAYSTATE_CHANGED")) {
                // Update button image with new playstate
                PlaybackActivity.refreshPlayPause(activity);
                // Seek updates are posted only while playing; on pause, the pending updater is
                // taken off the handler so the seek bar stops.
                if (PlaybackActivity.getService(activity).isPlaying) {
                    // Post another runnable for updating the seek bar asynchronously.
                    PlaybackActivity.postSeekUpdate(activity);
                } else {
                    PlaybackActivity.getHandler(activity).removeCallbacks(PlaybackActivity.getSeekUpdater(activity));
                }
            } else if (action.equals("media.music.mp3player.musicplayer.META_CHANGED")) {
                // Update play-pause button and song info.
                PlaybackActivity.refreshPlayPause(activity);
                // The play-pause button is refreshed along with the song info, because a new track
                // can change the play state.
                PlaybackActivity.refreshSongInfo(activity);
            } else if (action.equals("media.music.mp3player.musicplayer.QUEUE_CHANGED")
                    || action.equals("media.music.mp3player.musicplayer.ITEM_ADDED")
                    || action.equals("media.music.mp3player.musicplayer.POSITION_CHANGED")
                    || action.equals("media.music.mp3player.musicplayer.ORDER_CHANGED")) {
                // Repopulate the queue
                PlaybackActivity.refreshQueue(activity, action);
            }
        }
    }
}
