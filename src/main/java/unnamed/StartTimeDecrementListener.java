/*
 * Moves the start time back by 0.01 s per click, clamped at zero. It applies the change without
 * checking the end time, because moving the start earlier cannot pass it. Unparsable text restores
 * the field from the activity.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class StartTimeDecrementListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public StartTimeDecrementListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      try {
         double value = Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString()) - 0.01D;
         double seconds = value;
         // At "0.00" the result -0.01 is clamped, so the start stays at pixel position zero and
         // the field shows "0.00".
         if(value < 0.0D) {
            seconds = 0.0D;
         }

         RingtoneEditActivity.setStartPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(seconds));
         RingtoneEditActivity.getStartTimeText(activity).setText(String.format("%.2f", new Object[]{Double.valueOf(seconds)}).replace(",", "."));
         RingtoneEditActivity.updateDisplay(activity);
         RingtoneEditActivity.updateSelection(activity);
      } catch (Exception e) {
         RingtoneEditActivity.updateStartTimeText(activity);
      }
   }

}
