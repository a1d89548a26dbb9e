package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the artist's songs after tags were edited or files changed.
 */
final class ArtistRefreshReceiver extends BroadcastReceiver {
    private ArtistFragment fragment;

    ArtistRefreshReceiver(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any broadcast this receiver is registered for reloads the artist's songs.
        fragment.reloadContent();
    }
}
