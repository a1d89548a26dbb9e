package unnamed;

/**
 * Passes an option picked in a playlist row's spinner on to the adapter's option listener with the
 * row's adapter position; the listener accounts for the create row itself.
 */
final class PlaylistPresetListener implements ItemActionListener {
    private PlaylistBrowserViewHolder holder;
    private PlaylistBrowserAdapter adapter;

    PlaylistPresetListener(PlaylistBrowserViewHolder holder, PlaylistBrowserAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onItemAction(int option) {
        // The position is read at pick time, so a moved row reports where it is now. It is -1
        // (NO_POSITION) if the row has left the adapter.
        adapter.optionListener.onItemOption(option, holder.getAdapterPosition());
    }
}
