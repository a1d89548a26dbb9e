package unnamed;

import android.content.DialogInterface;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * When the dialog is cancelled (back press or outside touch, not a plain dismiss), clears the
 * activity's keep-loading flag.
 */
public final class RingtoneCancelListener implements DialogInterface.OnCancelListener {
   private RingtoneEditActivity activity;

   public RingtoneCancelListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      RingtoneEditActivity.setKeepLoading(this.activity, false);
   }
}
