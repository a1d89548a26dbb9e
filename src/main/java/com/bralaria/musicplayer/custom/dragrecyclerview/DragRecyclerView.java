/*
 * Lets rows be reordered vertically by dragging, started only through touchHelper.startDrag
 * because long press and swipe are both off. Each step of a drag goes to a BaseListAdapter's
 * onItemMove, while dragFrom and dragTo track the first source and the latest target. When the
 * drag ends, clearView reports that pair once and resets both to -1.
 */
package com.bralaria.musicplayer.custom.dragrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import unnamed.BaseListAdapter;

/**
 * RecyclerView whose rows are dragged by their handles (a handle's touch calls
 * touchHelper.startDrag) and moved within the adapter's own list. dropListener is told the start
 * and end position once a drag is dropped.
 */
public class DragRecyclerView extends RecyclerView {

    public interface OnDropListener {
        void onDrop(int from, int to);
    }

    public final ItemTouchHelper touchHelper;
    /** Second name of touchHelper. */
    public final ItemTouchHelper itemTouchHelper;
    public OnDropListener dropListener;

    /**
     * -1 means no move has happened yet in the current drag.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper = touchHelper;
        touchHelper.attachToRecyclerView(this);
    }

    private final class DragCallback extends ItemTouchHelper.SimpleCallback {

        DragCallback() {
            // Up and down are the drag directions; 0 gives no swipe directions.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            // Any other adapter refuses every move, so rows stay put and no drop is reported.
            if (!(getAdapter() instanceof BaseListAdapter)) {
                return false;
            }
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            ((BaseListAdapter) getAdapter()).onItemMove(from, to);
            // Only the first step sets dragFrom: dragging row 2 to 5 through steps 2 to 3, 3 to 4
            // and 4 to 5 ends as onDrop(2, 5).
            if (dragFrom == -1) {
                dragFrom = from;
            }
            dragTo = to;
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // A drag with no move leaves dragFrom at -1 and reports nothing; the reset below
            // readies the next drag.
            if (dragFrom != -1 && dropListener != null) {
                dropListener.onDrop(dragFrom, dragTo);
            }
            dragFrom = -1;
            dragTo = -1;
        }
    }
}
