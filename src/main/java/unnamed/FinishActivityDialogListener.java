/*
 * Finishes the activity given at construction when any dialog button is pressed, without looking
 * at the dialog or at which button it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class FinishActivityDialogListener implements DialogInterface.OnClickListener {

   private RingtoneEditActivity activity;

   public FinishActivityDialogListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      activity.finish();
   }

}
