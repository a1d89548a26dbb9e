package unnamed;

/**
 * Passes an option picked in a song row's spinner on to the adapter's option listener, with the
 * row's position in the song list (the shuffle header row, when shown, is not a song).
 */
final class SongPresetListener implements ItemActionListener {
    private SongViewHolder holder;
    private SongAdapter adapter;

    SongPresetListener(SongViewHolder holder, SongAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onItemAction(int option) {
        // Rows beyond the content count are header rows: with the shuffle header shown, adapter
        // position 3 is song 2.
        int headerRows = adapter.getItemCount() - adapter.getContentCount();
        adapter.optionListener.onItemOption(option, holder.getAdapterPosition() - headerRows);
    }
}
