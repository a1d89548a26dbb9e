/*
 * Starts a reorder drag for one playlist row as soon as its handle is pressed down. It first marks
 * the detail fragment as dragging, then passes the row's holder to the fragment's ItemTouchHelper.
 */
package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

// Starts dragging a song when its drag handle is touched
final class DragTouchListener implements View.OnTouchListener {
    private PlaylistSongAdapter adapter;
    private SongViewHolder3 holder;
    
    DragTouchListener(PlaylistSongAdapter adapter, SongViewHolder3 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            PlaylistDetailFragment.setDragging(this.adapter.playlistFragment, true);
            adapter.playlistFragment.dragController.itemTouchHelper.startDrag(holder);
        }
        // Returning false leaves the event unconsumed, so other handling of the touch still sees
        // it.
        return false;
    }
}
