/*
 * Toggles a song's checked state when its row is clicked. The row position indexes visibleItems,
 * while the current state is looked up by the song's index in allItems, where the adapter keeps
 * checked states.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.MusicPicker;

public final class MusicPickerItemClickListener implements View.OnClickListener {
    private MusicPicker activity;

    public MusicPickerItemClickListener(MusicPicker mp) {
        activity = mp;
    }

    @Override
    public final void onClick(View view) {
        int position = MusicPicker.getRecyclerView(activity).getChildPosition(view);
        MusicPickerAdapter adapter = MusicPicker.getAdapter(activity);
        Song item = adapter.visibleItems.get(position);
        int index = adapter.allItems.indexOf(item);
        adapter.setItemChecked(position, !adapter.checkedItems.get(index, false));
    }
}
