/*
 * Forwards each message to onHandlerMessage on the activity, ignoring its contents. The activity
 * is held only through a WeakReference, so the handler does not keep it reachable, and messages
 * arriving after it is collected are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.lang.ref.WeakReference;

public final class WeakActivityHandler extends Handler {

   public WeakActivityHandler(RingtoneEditActivity activity) {
      this.activityRef = new WeakReference<>(activity);
   }

   private final WeakReference<RingtoneEditActivity> activityRef;

   @Override
   public final void handleMessage(Message message) {
      RingtoneEditActivity theActivity = this.activityRef.get();
      if(theActivity != null) {
         RingtoneEditActivity.onHandlerMessage(this.activityRef.get());
      }

   }

}
