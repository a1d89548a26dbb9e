/*
 * A broadcast receiver that asks the held ArtistListFragment to reload its content for any intent
 * it is registered for, without reading the intent's action or extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the artists after files changed.
 */
final class DetectFileReceiver extends BroadcastReceiver {
    private ArtistListFragment fragment;

    DetectFileReceiver(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.reloadContent();
    }
}
