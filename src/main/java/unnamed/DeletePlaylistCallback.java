/*
 * Runs once the user confirms the delete dialog opened from a playlist's overflow menu. It deletes
 * that playlist's row from the playlist table by id, closes the database, then refreshes the
 * playlists fragment so the entry disappears from the list.
 */
package unnamed;

// Callback for deleting a playlist
final class DeletePlaylistCallback implements ConfirmListener {
    
    // Menu listener
    private PlaylistMenuListener menuListener;
    
    // Playlist
    private IdLabelPair playlist;
    
    // Constructor
    DeletePlaylistCallback(PlaylistMenuListener menuListener, IdLabelPair playlist) {
        this.menuListener = menuListener;
        this.playlist = playlist;
    }
    
    @Override
    public final void onConfirm() {
        PlaylistDatabase database = PlaylistDatabase.getInstance(menuListener.playlistsFragment.getActivity());
        database.getDatabase().delete("playlist", "playlist_id= ?", new String[] {String.valueOf(playlist.id)});
        database.closeDatabase();
        menuListener.playlistsFragment.refreshPlaylists();
    }
}
