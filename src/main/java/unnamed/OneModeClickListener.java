/*
 * Switches the activity to play mode 1, then refreshes the mode views and the display, and stops
 * playback. Last, it sets the waveform's color mask from the mode the activity now reports, so the
 * waveform coloring follows the selected mode. ZeroModeClickListener does the same for mode 0.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class OneModeClickListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public OneModeClickListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      RingtoneEditActivity.setPlayMode(activity, 1);
      RingtoneEditActivity.refreshModeViews(activity);
      RingtoneEditActivity.updateDisplay(activity);
      RingtoneEditActivity.stopPlayback(activity);
      RingtoneEditActivity.getWaveformView(activity).setColorMask(RingtoneEditActivity.getPlayMode(activity));
   }

}
