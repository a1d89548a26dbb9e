/*
 * Broadcast receiver bound to one AlbumListFragment; every broadcast it receives, whatever its
 * action, makes that fragment reload its content.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the albums after files changed.
 */
final class AlbumRefreshReceiver extends BroadcastReceiver {
    private AlbumListFragment fragment;

    AlbumRefreshReceiver(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.reloadContent();
    }
}
