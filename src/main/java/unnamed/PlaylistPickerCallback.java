package unnamed;

/** Callback of PlaylistPickerDialog: a playlist was picked, or a new one was asked for. */
public interface PlaylistPickerCallback {
    /**
     * Called after the picker has already dismissed itself.
     */
    void onPlaylistPicked(IdLabelPair playlist);

    void onCreatePlaylist();
}
