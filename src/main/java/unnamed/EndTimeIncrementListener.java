/*
 * Moves the end time forward by 0.01 s per click and applies it only if its pixel position does
 * not pass the activity's maximum position. Unparsable text restores the field.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class EndTimeIncrementListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public EndTimeIncrementListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      try {
         double value = Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString()) + 0.01D;
         double seconds = value;
         if (value < 0.0D) {
            seconds = 0.0D;
         }

         // The limit is checked in waveform pixels, so the seconds value is converted before it is
         // compared with getMaxPos.
         if (RingtoneEditActivity.getMaxPos(activity) >= RingtoneEditActivity.getWaveformView(activity).secondsToPixels(seconds)) {
            RingtoneEditActivity.setEndPos(activity, RingtoneEditActivity.getWaveformView(activity).secondsToPixels(seconds));
            // Commas from locales with a decimal comma are replaced so the field can still be
            // parsed next time.
            RingtoneEditActivity.getEndTimeText(activity).setText(String.format("%.2f", new Object[]{Double.valueOf(seconds)}).replace(",", "."));
            RingtoneEditActivity.updateDisplay(activity);
            RingtoneEditActivity.updateSelection(activity);
         }
      } catch (Exception e) {
         RingtoneEditActivity.updateEndTimeText(activity);
      }

   }

}
