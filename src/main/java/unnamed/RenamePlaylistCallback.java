/*
 * Called back by the create dialog running in rename mode, and reloads the playlists list through
 * the menu listener's fragment so the new name shows.
 */
package unnamed;

// Callback for renaming the playlist
final class RenamePlaylistCallback implements CreatePlaylistCallback {
    
    // Menu listener
    private PlaylistMenuListener menuListener;
    
    // Constructor
    RenamePlaylistCallback(PlaylistMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onPlaylistCreated() {
        menuListener.playlistsFragment.refreshPlaylists();
    }
}
