/*
 * Routes taps in the playlists list. Position 0 is the create-playlist row and starts playlist
 * creation. Any other position opens a detail fragment for the playlist the adapter maps to that
 * position, shown through MainActivity.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.MainActivity;

// Click listener for the items in the playlists list
final class PlaylistItemClickListener implements OnItemClickListener {
    
    // Playlists fragment
    private PlaylistsFragment playlistsFragment;
    
    // Constructor
    PlaylistItemClickListener(PlaylistsFragment playlistsFragment) {
        this.playlistsFragment = playlistsFragment;
    }
    
    @Override
    public final void onItemClick(int pos, View v) {
        if (pos == 0) {
            PlaylistsFragment.createPlaylist(playlistsFragment);
        } else {
            PlaylistDetailFragment playlistFragment = PlaylistDetailFragment.newInstance(playlistsFragment.playlistAdapter.getPlaylist(pos));
            ((MainActivity) playlistsFragment.getActivity()).showFragment(playlistFragment);
        }
    }
}
