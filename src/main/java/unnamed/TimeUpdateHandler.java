/*
 * Handles a message by taking arg1 as the save kind and obj as the text. It stores the kind in the
 * activity before calling writeRingtone with the text. obj must be a CharSequence or null, or the
 * cast throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class TimeUpdateHandler extends Handler {

   private RingtoneEditActivity activity;

   public TimeUpdateHandler(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      CharSequence text = (CharSequence)message.obj;

      RingtoneEditActivity.setSaveKind(activity, message.arg1);
      RingtoneEditActivity.writeRingtone(activity, text);

   }
}
