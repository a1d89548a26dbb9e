/*
 * Ends a running cut playback, clears the cut-playback flag, and then calls playOriginal.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class StopAndResetClickListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public StopAndResetClickListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // Only a running cut playback is stopped here; an ordinary playback in progress reaches
      // playOriginal as it is.
      if(RingtoneEditActivity.isPlaying(activity) && RingtoneEditActivity.isCutPlayback(activity)) {
         RingtoneEditActivity.stopPlayback(activity);
      }

      RingtoneEditActivity.setCutPlayback(activity, false);
      RingtoneEditActivity.playOriginal(activity);
   }

}
