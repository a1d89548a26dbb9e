package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * Re-shows the panel view and resets its alpha to 255 on whichever thread runs it.
 */
public final class ShowPanelRunnable implements Runnable {
   private RingtoneEditActivity activity;

   public ShowPanelRunnable(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.setPanelVisible(this.activity, true);
      // Alpha is passed as 255 rather than 1.0, so the value is left as it stands.
      RingtoneEditActivity.getPanel(this.activity).setAlpha(255.0f);
   }
}
