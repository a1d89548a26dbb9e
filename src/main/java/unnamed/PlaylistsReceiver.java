/*
 * On every broadcast it receives, reloads the playlists fragment's list. The intent's action and
 * extras are not read, so each delivery triggers the same refresh.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receiver that refreshes the playlists
final class PlaylistsReceiver extends BroadcastReceiver {
    
    // Playlist fragment
    private PlaylistsFragment playlistsFragment;
    
    // Constructor
    PlaylistsReceiver(PlaylistsFragment playlistsFragment) {
        this.playlistsFragment = playlistsFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.playlistsFragment.refreshPlaylists();        
    }

}
