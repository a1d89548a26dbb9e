package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * Re-shows the panel view and makes it fully opaque again on whichever thread runs it.
 */
public final class ShowPanelRunnable implements Runnable {
   private RingtoneEditActivity activity;

   public ShowPanelRunnable(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.setEndMarkerVisible(this.activity, true);
      RingtoneEditActivity.getEndMarker(this.activity).setAlpha(1.0f);
   }
}
