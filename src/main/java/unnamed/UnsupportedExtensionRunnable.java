/*
 * Shows the error alert tagged "UnsupportedExtension" with the message built in CutFileThread. A
 * new empty Exception is passed because no exception was thrown in this case.
 */
package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

final class UnsupportedExtensionRunnable implements Runnable {

   private CutFileThread task;
   private String extension;

   UnsupportedExtensionRunnable(CutFileThread task, String extension) {
      this.task = task;
      this.extension = extension;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.showErrorAlert(task.activity, "UnsupportedExtension", extension, new Exception());
   }

}
