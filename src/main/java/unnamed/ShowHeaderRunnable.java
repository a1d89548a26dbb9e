package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * Marks the header visible, then sets the panel view fully opaque.
 */
public final class ShowHeaderRunnable implements Runnable {
   private RingtoneEditActivity activity;

   public ShowHeaderRunnable(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.setStartMarkerVisible(this.activity, true);
      RingtoneEditActivity.getStartMarker(this.activity).setAlpha(1.0f);
   }
}
