/*
 * Dialog button handler that closes the editor by finishing the activity it was built with; the
 * dialog and the button index passed in are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {

   private RingtoneEditActivity activity;

   public FinishActivityClickListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      activity.finish();
   }
}
