/*
 * A broadcast receiver that ignores every intent it gets; its constructor also ignores the
 * activity passed to it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class NoOpReceiver extends BroadcastReceiver {
    public NoOpReceiver(PlaybackActivity activity) {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Do nothing
    }
}
