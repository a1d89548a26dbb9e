/*
 * Moves the end time back by 0.01 s per click, clamped at zero, and applies it only if it stays at
 * or after the start time. Unparsable text in either field restores the end field from the
 * activity.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class EndTimeDecrementListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public EndTimeDecrementListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      try {
         double value = Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString()) - 0.01D;
         double seconds = value;
         if(value < 0.0D) {
            seconds = 0.0D;
         }

         // An end equal to the start is accepted; an end that would fall below the start leaves
         // position and text unchanged.
         if(!(seconds < Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString().trim()))) {
            RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(seconds));
            // Commas are replaced so that locales with a decimal comma still produce text that
            // Double.parseDouble can read on the next click.
            RingtoneEditActivity.getEndTimeText(activity).setText(String.format("%.2f", new Object[]{Double.valueOf(seconds)}).replace(",", "."));
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.updateSelection(activity);
         }
      } catch (Exception e) {
         RingtoneEditActivity.updateEndTimeText(activity);
      }
   }

}
