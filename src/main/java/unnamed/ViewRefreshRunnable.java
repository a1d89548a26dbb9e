/*
 * Runnable wrapper around refreshViews, so a view refresh can be posted to a handler instead of
 * called directly.
 */
package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class ViewRefreshRunnable implements Runnable {

   private RingtoneEditActivity activity;

   public ViewRefreshRunnable(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.refreshViews(this.activity);
   }
}
