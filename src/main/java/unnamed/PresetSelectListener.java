package unnamed;

/**
 * Passes an option picked in an album song row's spinner on to the adapter's option listener, with
 * the row's position in the song list (a header row, when shown, is not a song).
 */
final class PresetSelectListener implements ItemActionListener {
    private AlbumSongViewHolder holder;
    private AlbumSongAdapter adapter;

    PresetSelectListener(AlbumSongViewHolder holder, AlbumSongAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onItemAction(int option) {
        // Header rows are the items beyond the songs: with 11 items and 10 songs, adapter row 3 is
        // song 2.
        int headerRows = adapter.getItemCount() - adapter.getContentCount();
        adapter.optionListener.onItemOption(option, holder.getAdapterPosition() - headerRows);
    }
}
