package unnamed;

/** Told by CreatePlaylistDialog after a playlist was created or renamed. */
public interface CreatePlaylistCallback {
    /**
     * Carries no data, so the receiver looks up the playlist itself.
     */
    void onPlaylistCreated();
}
