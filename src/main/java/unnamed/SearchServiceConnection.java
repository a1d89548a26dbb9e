package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bralaria.musicplayer.activities.SearchActivity;

/**
 * When the playback service binds, casts the binder to PlaybackBinder and stores its service in
 * the activity, and closes the activity if that service is null. onServiceDisconnected does
 * nothing, so the stored reference stays set after a disconnect.
 */
public final class SearchServiceConnection implements ServiceConnection {
   private SearchActivity activity;

   public SearchServiceConnection(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      // The cast throws ClassCastException if the service returns any other binder type.
      PlaybackBinder binder = (PlaybackBinder) service;
      SearchActivity.setService(this.activity, binder.getService());
      if (SearchActivity.getService(this.activity) == null) {
         this.activity.finish();
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
   }
}
