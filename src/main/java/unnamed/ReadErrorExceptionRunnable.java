/*
 * Shows the activity's error alert for an exception caught by CutFileThread, tagged "ReadError"
 * with the read_error text. It runs on whichever thread the handler posts it to.
 */
package unnamed;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

final class ReadErrorExceptionRunnable implements Runnable {

   private CutFileThread task;
   private Exception exception;

   ReadErrorExceptionRunnable(CutFileThread task, Exception error) {
      this.task = task;
      this.exception = error;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.showErrorAlert(task.activity, "ReadError", task.activity.getResources().getText(R.string.read_error), exception);
   }

}
