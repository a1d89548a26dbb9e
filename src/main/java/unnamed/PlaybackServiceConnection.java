package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.activities.PlaybackActivity;

/**
 * Links the playback screen to PlaybackService once binding completes.
 */
public final class PlaybackServiceConnection implements ServiceConnection {
    private PlaybackActivity activity;

    public PlaybackServiceConnection(PlaybackActivity playbackActivity) {
        activity = playbackActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName c, IBinder binder) {
        PlaybackActivity.setService(activity, ((PlaybackBinder) binder).getService());

        // With no service, or one not ready, the user goes to the main screen and this activity
        // finishes without the binding or its views.
        if ((PlaybackActivity.getService(activity) == null) || (!PlaybackActivity.getService(activity).isReady)) {
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
            activity.finish();
            PlaybackActivity.setService(activity, null);
            activity.unbindService(this);
            return;
        }

        // Successfully have bound to the PlaybackService.
        PlaybackActivity.setBound(activity, true);

        if (PlaybackActivity.getService(PlaybackActivity.getActivityHolder(activity).activity) == null) {
        }

        // Update the contents of views on PlaybackActivity.
        PlaybackActivity.updateAllViews(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName c) {
        PlaybackActivity.setBound(activity, false);
    }
}
