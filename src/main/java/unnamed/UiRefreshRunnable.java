/*
 * Timer task that refreshes the start and end time fields when their positions differ from the
 * last ones shown, then reposts the activity's timer runnable. A field that has focus is skipped.
 */
package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class UiRefreshRunnable implements Runnable {
   private RingtoneEditActivity activity;

   public UiRefreshRunnable(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // A focused field is left alone so the periodic refresh does not overwrite what the user is
      // typing.
      if(RingtoneEditActivity.getEndPos(this.activity) != RingtoneEditActivity.getLastDisplayedEndPos(this.activity) && !RingtoneEditActivity.getEndTimeText(this.activity).hasFocus()) {
         RingtoneEditActivity.updateEndTimeText(this.activity);
      }

      if(RingtoneEditActivity.getStartPos(this.activity) != RingtoneEditActivity.getLastDisplayedStartPos(this.activity) && !RingtoneEditActivity.getStartTimeText(this.activity).hasFocus()) {
         RingtoneEditActivity.updateStartTimeText(this.activity);
      }

      // re-schedules itself every 200 ms
      RingtoneEditActivity.getHandler(this.activity).postDelayed(RingtoneEditActivity.getTimerRunnable(this.activity), 200L);
   }
}
