/*
 * Passes a row's check box state, read after the click has toggled it, to the adapter for the row
 * position bound when this listener was created.
 */
package unnamed;

import android.view.View;

final class MusicPickerCheckListener implements View.OnClickListener {
    private MusicPickerAdapter adapter;
    private int position;
    private MusicPickerViewHolder holder;
    /* package */ MusicPickerCheckListener(MusicPickerAdapter adapter, int position, MusicPickerViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        adapter.setItemChecked(position, holder.checkBox.isChecked());
    }
}
