/*
 * After the create-playlist dialog reports a new playlist, reloads the playlists fragment's list
 * so the new entry appears.
 */
package unnamed;

// Callback for refreshing the playlist
final class PlaylistRefreshCallback implements CreatePlaylistCallback{
    
    // Playlist fragment
    private PlaylistsFragment playlistsFragment;
    
    // Constructor
    PlaylistRefreshCallback(PlaylistsFragment playlistsFragment) {
        this.playlistsFragment = playlistsFragment;
    }

    @Override
    public final void onPlaylistCreated() {
        this.playlistsFragment.refreshPlaylists();
    }
}
