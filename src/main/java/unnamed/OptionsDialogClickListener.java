/*
 * Opens a RingtoneDialog for the activity on each click, building a fresh dialog every time with
 * true as its second argument.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class OptionsDialogClickListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public OptionsDialogClickListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      (new RingtoneDialog(activity, true)).show();
   }

}
