/*
 * Starts a drag of the queue row through the queue view's touch helper as soon as its drag handle
 * is pressed.
 */
package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.bralaria.musicplayer.activities.PlaybackActivity;

final class QueueDragTouchListener implements View.OnTouchListener {
    private QueueViewHolder holder;
    private QueueAdapter adapter;

    QueueDragTouchListener(QueueAdapter adapter, QueueViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            PlaybackActivity.getQueueView(adapter.activity).touchHelper.startDrag(holder);
        }

        // Returning false leaves the touch event unconsumed, so the handle's other handlers still
        // get it.
        return false;
    }
}
