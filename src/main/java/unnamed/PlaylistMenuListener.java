/*
 * Handles a playlist row's overflow menu by option index: 0 plays the playlist's songs from the
 * first one, 1 opens the create dialog in rename mode, and 2 asks for confirmation before
 * deleting. Rename and delete leave the follow-up to callbacks that refresh the playlists fragment
 * afterward.
 */
package unnamed;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

import java.util.List;

// Listener for the playlist overflow menu
final class PlaylistMenuListener implements ItemActionListener2 {
    
    // Playlist fragment
    final PlaylistsFragment playlistsFragment;
    
    // Constructor
    PlaylistMenuListener(PlaylistsFragment playlistsFragment) {
        this.playlistsFragment = playlistsFragment;
    }
    
    @Override
    public final void onItemOption(int option, int itemPos) {
        // The same item is read whether or not the option uses it.
        IdLabelPair playlist = playlistsFragment.playlistAdapter.getPlaylist(itemPos);
        switch (option) {
            case 0:
                // Indexes the fragment's playlists list with itemPos - 1 because list position 0
                // is the create row; for example itemPos 3 reads playlists.get(2).
                List<Song> songs = PlaylistSongDao.getInstance(playlistsFragment.getActivity()).getPlaylistSongs(playlistsFragment.playlists.get(itemPos - 1).id);
                ((MainActivity) playlistsFragment.getActivity()).playSongs(songs, 0);
                break;
            case 1:
                CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(playlistsFragment);
                // The rename flag, playlist and callback are set after newInstance and before
                // show, so the dialog opens in rename mode for the chosen playlist.
                dialog.isRename = true;
                dialog.playlist = playlist;
                dialog.listener = new RenamePlaylistCallback(this);
                dialog.show(playlistsFragment.getChildFragmentManager(), "rename_playlist");
                break;
            case 2:
                new ConfirmDialog(playlistsFragment.getActivity(), playlistsFragment.getString(R.string.deletePlaylistTitle), playlistsFragment.getString(
                        R.string.deletePlaylistContent), new DeletePlaylistCallback(this, playlist)).show();
                break;
            default:
                break;
        }
    }

}
