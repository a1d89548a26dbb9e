/*
 * Moves the start time forward by 0.01 s per click and applies it only if it does not pass the end
 * field's value. A parse failure in either field restores the start text from the activity.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class StartTimeIncrementListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public StartTimeIncrementListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      try {
         double value = Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString()) + 0.01D;
         double seconds = value;
         if(value < 0.0D) {
            seconds = 0.0D;
         }

         // A start equal to the end is accepted. With the end at "5.00" and the start at "5.00",
         // the next click gives 5.01, which fails this test and changes nothing.
         if(!(seconds > Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString().trim()))) {
            RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(seconds));
            RingtoneEditActivity.getStartTimeText(activity).setText(String.format("%.2f", new Object[]{Double.valueOf(seconds)}).replace(",", "."));
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.updateSelection(activity);
         }
      } catch (Exception e) {
         RingtoneEditActivity.updateStartTimeText(activity);
      }
   }

}
