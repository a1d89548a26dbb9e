/*
 * Click handler that calls stopPlayback on the activity, whatever the play mode or cut state.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class StopPlaybackClickListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public StopPlaybackClickListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      RingtoneEditActivity.stopPlayback(activity);
   }

}
