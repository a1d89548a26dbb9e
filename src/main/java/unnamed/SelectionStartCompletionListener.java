/*
 * When the first part of a repeat-selection playback completes, moves SelectionState to the second
 * part and calls playRepeatSelection with the start and maximum positions. A listener built with
 * fromStart false stops playback instead.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class SelectionStartCompletionListener implements MediaPlayer.OnCompletionListener {

   private boolean fromStart;
   private RingtoneEditActivity activity;

   public SelectionStartCompletionListener(RingtoneEditActivity activity, boolean fromStart) {
      this.fromStart = fromStart;
      this.activity = activity;
   }

   @Override
   public final synchronized void onCompletion(MediaPlayer mp) {
      if(fromStart) {
         RingtoneEditActivity.getSelectionState(activity).inSecondPart = true;
         // Playing is cleared between the flag changes and the new call, the same order
         // SeekBarChangeListener follows when it switches part.
         RingtoneEditActivity.setPlaying(activity, false);
         RingtoneEditActivity.getSelectionState(activity).inFirstPart = false;
         RingtoneEditActivity.playRepeatSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, 0, RingtoneEditActivity.getStartPos(activity), RingtoneEditActivity.getMaxPos(activity));
      } else {
         RingtoneEditActivity.stopPlayback(activity);
      }
   }

}
