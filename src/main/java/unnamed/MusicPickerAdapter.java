package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.MusicPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists songs with checkboxes; checked state is held per index into allItems, so it survives
 * filtering.
 */
public final class MusicPickerAdapter extends RecyclerView.Adapter implements Filterable {
    private MusicPicker activity;

    /**
     * If the adapter should update the item state or not.
     */
    private boolean updating;

    /**
     * Items currently visible in RecyclerView.
     */
    List<Song> visibleItems = new ArrayList<>();

    /**
     * All of the target items.
     */
    List<Song> allItems;

    /**
     * Stores checked state for all items.
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();

    /**
     * Filter for this adapter.
     */
    private Filter filter = new MusicPickerFilter(this);

    /**
     * The visible list starts as a copy of every item, that is, no filter applied.
     */
    public MusicPickerAdapter(MusicPicker activity, List allItems) {
        this.activity = activity;
        this.allItems = allItems;

        visibleItems.addAll(this.allItems);
    }

    @Override
    public final int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MusicPickerViewHolder vh = (MusicPickerViewHolder) holder;

        // we don't want to update anything on incoming data binding
        updating = false;

        Song item = visibleItems.get(position);

        vh.title.setText(item.title);
        vh.artist.setText(item.artist);

        // we have a check box.
        vh.checkBox.setVisibility(View.VISIBLE);
        // The lookup goes through the full-list index; a song absent from allItems gives -1 and
        // shows unchecked.
        vh.checkBox.setChecked(checkedItems.get(allItems.indexOf(item), false));
        // The listener captures the bound position and becomes stale if rows move without a
        // rebind.
        vh.checkBox.setOnClickListener(new MusicPickerCheckListener(this, position, vh));

        // update is ended. any check box onChange will be handled.
        updating = true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.music_picker_list_item, parent, false);
        // Every row shares the activity's click listener, which toggles the same state as the
        // checkbox.
        view.setOnClickListener(activity.itemClickListener);
        return new MusicPickerViewHolder(activity, view);
    }

    /**
     * Sets the item checked state.
     * @param position
     * @param isChecked
     */
    public final void setItemChecked(int position, boolean isChecked) {
        // position is an index into visibleItems, not allItems.
        Song item = visibleItems.get(position);
        // Get position on the real list.
        int indexOfAll = allItems.indexOf(item);

        if (indexOfAll == -1) {
            // Visible items should always be a subset of all items.
            return;
        }

        if (isChecked) {
            // Only checked entries are stored; unchecking removes the key rather than storing
            // false.
            checkedItems.append(indexOfAll, true);
        } else {
            checkedItems.delete(indexOfAll);
        }

        // During binding updating is false, so no change notification is posted from inside
        // onBindViewHolder.
        if (updating) {
            notifyItemChanged(position);
        }
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }
}
