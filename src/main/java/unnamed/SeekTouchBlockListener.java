/*
 * Consumes each touch while SelectionState's seekEnabled is false, so the view never gets it. When
 * seeking is enabled it returns false and the view handles the touch normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class SeekTouchBlockListener implements View.OnTouchListener {

   private RingtoneEditActivity activity;

   public SeekTouchBlockListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return !RingtoneEditActivity.getSelectionState(activity).seekEnabled;
   }

}
