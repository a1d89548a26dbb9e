/*
 * Seeks the player when the user drags the bar, treating progress as milliseconds. The position is
 * first classified against the shared SelectionState's splitMs and inSecondPart. Mode 0 then seeks
 * directly. Modes 1 and 2 either seek inside the part that is playing, or switch to the other part
 * with playSkipSelection or playRepeatSelection and then seek. Other modes do nothing, and the
 * start and stop tracking callbacks are empty.
 */
package unnamed;

import android.widget.SeekBar;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

   private RingtoneEditActivity activity;

   public SeekBarChangeListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {

   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Progress set by code rather than by touch is ignored, so moving the bar programmatically
      // never triggers a seek.
      if(fromUser) {
         SelectionState state = RingtoneEditActivity.getSelectionState(activity);
         // Part 0 means the position is before the split while the second part is playing. Part 1
         // means it lies in the part already playing. Part 2 means it is at or past the split
         // while the first part is playing.
         int part;
         // With splitMs 10000 and the first part playing, progress 4000 gives part 1, and 10000 or
         // 15000 give part 2.
         if(progress < state.splitMs) {
            if(state.inSecondPart) {
               part = 0;
            } else {
               part = 1;
            }
         } else if(state.inSecondPart) {
            part = 1;
         } else {
            part = 2;
         }

         switch(RingtoneEditActivity.getPlayMode(activity)) {
            case 0:
               // Mode 0 has no split, so progress goes to seekTo unchanged.
               RingtoneEditActivity.getPlayer(activity).seekTo(progress);
               break;
            case 1:
               // Going back before the split clears inSecondPart and sets playing false. It then
               // restarts the first part with playSkipSelection, offset 0 and the start position,
               // and only then seeks.
               if(part == 0) {
                  RingtoneEditActivity.getSelectionState(activity).inSecondPart = false;
                  RingtoneEditActivity.setPlaying(activity, false);
                  RingtoneEditActivity.getSelectionState(activity).inFirstPart = true;
                  RingtoneEditActivity.playSkipSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, 0, 0, RingtoneEditActivity.getStartPos(activity));
                  if(RingtoneEditActivity.getSelectionState(activity).inSecondPart) {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress - RingtoneEditActivity.getSelectionState(activity).splitMs);
                  } else {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress);
                  }
               } else if(part == 1) {
                  // In the second part the player position counts from the split, so progress
                  // 15000 with splitMs 10000 seeks to 5000.
                  if(RingtoneEditActivity.getSelectionState(activity).inSecondPart) {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress - RingtoneEditActivity.getSelectionState(activity).splitMs);
                  } else {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress);
                  }
               } else if(part == 2) {
                  // Going past the split flips the flags to the second part and calls
                  // playSkipSelection with the end and maximum positions, the same call
                  // SelectionEndCompletionListener makes.
                  RingtoneEditActivity.getSelectionState(activity).inSecondPart = true;
                  RingtoneEditActivity.setPlaying(activity, false);
                  RingtoneEditActivity.getSelectionState(activity).inFirstPart = false;
                  RingtoneEditActivity.playSkipSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, 0, RingtoneEditActivity.getEndPos(activity), RingtoneEditActivity.getMaxPos(activity));
                  if(RingtoneEditActivity.getSelectionState(activity).inSecondPart) {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress - RingtoneEditActivity.getSelectionState(activity).splitMs);
                  } else {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress);
                  }
               }
               break;
            case 2:
               // Mode 2 repeats these steps with playRepeatSelection. It passes the end position
               // for the first part and the start and maximum positions for the second, as
               // SelectionStartCompletionListener does.
               if(part == 0) {
                  RingtoneEditActivity.getSelectionState(activity).inSecondPart = false;
                  RingtoneEditActivity.setPlaying(activity, false);
                  RingtoneEditActivity.getSelectionState(activity).inFirstPart = true;
                  RingtoneEditActivity.playRepeatSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, 0, 0, RingtoneEditActivity.getEndPos(activity));
                  if(RingtoneEditActivity.getSelectionState(activity).inSecondPart) {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress - RingtoneEditActivity.getSelectionState(activity).splitMs);
                  } else {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress);
                  }
               } else if(part == 1) {
                  if(RingtoneEditActivity.getSelectionState(activity).inSecondPart) {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress - RingtoneEditActivity.getSelectionState(activity).splitMs);
                  } else {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress);
                  }
               } else if(part == 2) {
                  RingtoneEditActivity.getSelectionState(activity).inSecondPart = true;
                  RingtoneEditActivity.setPlaying(activity, false);
                  RingtoneEditActivity.getSelectionState(activity).inFirstPart = false;
                  RingtoneEditActivity.playRepeatSelection(activity, RingtoneEditActivity.getSelectionState(activity).inFirstPart, 0, RingtoneEditActivity.getStartPos(activity), RingtoneEditActivity.getMaxPos(activity));
                  if(RingtoneEditActivity.getSelectionState(activity).inSecondPart) {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress - RingtoneEditActivity.getSelectionState(activity).splitMs);
                  } else {
                     RingtoneEditActivity.getPlayer(activity).seekTo(progress);
                  }
               }
         }
      }
   }
}
