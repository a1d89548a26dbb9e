/*
 * When the first part of a skip-selection playback completes, switches SelectionState to the
 * second part and calls playSkipSelection with the end and maximum positions. For a listener built
 * with fromStart false, completion only stops playback.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class SelectionEndCompletionListener implements MediaPlayer.OnCompletionListener {

   private boolean fromStart;
   private RingtoneEditActivity activity;

   public SelectionEndCompletionListener(RingtoneEditActivity activity, boolean fromStart) {
      this.fromStart = fromStart;
      this.activity = activity;
   }

   @Override
   public final synchronized void onCompletion(MediaPlayer mp) {
      if(fromStart) {
         RingtoneEditActivity.getSelectionState(activity).inSecondPart = true;
         // Playing is set false before the new call, the same order the seek bar listener uses
         // when it changes part.
         RingtoneEditActivity.setPlaying(activity, false);
         RingtoneEditActivity.getSelectionState(activity).inFirstPart = false;
         RingtoneEditActivity.playSkipSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, 0, RingtoneEditActivity.getEndPos(activity), RingtoneEditActivity.getMaxPos(activity));
      } else {
         RingtoneEditActivity.stopPlayback(activity);
      }
   }

}
