package unnamed;

import com.bralaria.musicplayer.activities.PlaybackActivity;
import com.bralaria.musicplayer.custom.dragrecyclerview.DragRecyclerView;

/**
 * Tells the service that the queue rows, which are its own song list, were reordered by a drag.
 */
public final class QueueDropListener implements DragRecyclerView.OnDropListener {
    private PlaybackActivity activity;

    public QueueDropListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
        // Null while no service is bound, and the drop then goes unreported.
        if (PlaybackActivity.getService(activity) != null) {
            PlaybackActivity.getService(activity).onQueueReordered();
        }
    }
}
