/*
 * When run, refreshes the editor activity's time display through updateTimeDisplay.
 */
package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class InitWaveformRunnable implements Runnable {
   private RingtoneEditActivity activity;

   public InitWaveformRunnable(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.updateTimeDisplay(this.activity);
   }
}
