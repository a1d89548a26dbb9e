/*
 * Starts playback of the cut selection once both time fields hold text. It sets the play button
 * image and state, stops any playback that is not already a cut playback, and turns cut playback
 * on. It then picks how to play from the activity's play mode. Mode 0 plays from the start
 * position. Modes 1 and 2 set the shared SelectionState and call playSkipSelection or
 * playRepeatSelection.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class PlayCutClickListener implements View.OnClickListener {

   private RingtoneEditActivity activity;

   public PlayCutClickListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      // Only blank text is caught here; text that is not a number is not checked by this method.
      if(RingtoneEditActivity.getStartTimeText(activity).getText().toString().trim().equals("")) {
         Toast.makeText(activity, activity.getString(R.string.start_time_empty), Toast.LENGTH_SHORT).show();
      } else if(RingtoneEditActivity.getEndTimeText(activity).getText().toString().trim().equals("")) {
         Toast.makeText(activity, activity.getString(R.string.end_time_empty), Toast.LENGTH_SHORT).show();
      } else {
         RingtoneEditActivity.getPlayCutButton(activity).setImageResource(R.drawable.btn_play_cut_file);
         RingtoneEditActivity.setPlayButtonState(activity, 1);
         RingtoneEditActivity.updateDisplay(activity);
         // A playback that is already a cut playback is left running rather than stopped before
         // the mode-specific call.
         if(RingtoneEditActivity.isPlaying(activity) && !RingtoneEditActivity.isCutPlayback(activity)) {
            RingtoneEditActivity.stopPlayback(activity);
         }

         RingtoneEditActivity.setCutPlayback(activity, true);
         int length;
         switch(RingtoneEditActivity.getPlayMode(activity)) {
            case 0:
               RingtoneEditActivity.playFrom(activity, RingtoneEditActivity.getStartPos(activity));
               break;
            case 1:
               // In mode 1 the length is the time at the maximum position minus the selection's
               // duration: with 60000 ms at max, start at 10000 and end at 25000, it is 60000 -
               // 15000 = 45000.
               length = RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getMaxPos(activity));
               length = length - (RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity)) - RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getStartPos(activity)));
               // The split is the selection start, and inFirstPart is set true and passed on to
               // playSkipSelection together with offset 0 and the start position.
               RingtoneEditActivity.getSelectionState(activity).splitMs = RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getStartPos(activity));
               RingtoneEditActivity.getSelectionState(activity).inFirstPart = true;
               RingtoneEditActivity.playSkipSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, length, 0, RingtoneEditActivity.getStartPos(activity));
               break;
            case 2:
               length = RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getMaxPos(activity));
               // Mode 2 adds the selection instead, so the same numbers give 60000 + 15000 = 75000
               // ms, and the split is placed at the selection end.
               length = length + (RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity)) - RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getStartPos(activity)));
               RingtoneEditActivity.getSelectionState(activity).splitMs = RingtoneEditActivity.getWaveformView(activity).pixelsToMillisecs(RingtoneEditActivity.getEndPos(activity));
               RingtoneEditActivity.getSelectionState(activity).inFirstPart = true;
               RingtoneEditActivity.playRepeatSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, length, 0, RingtoneEditActivity.getEndPos(activity));
               break;
            // Any other mode value falls back to the mode 0 behaviour.
            default:
               RingtoneEditActivity.playFrom(activity, RingtoneEditActivity.getStartPos(activity));
         }

      }
   }

}
