/*
 * Posted by CutFileThread after a successful read, so onFileLoaded runs on the handler's thread
 * instead of the decoding thread.
 */
package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

final class ResetUiRunnable implements Runnable {

   private CutFileThread task;

   ResetUiRunnable(CutFileThread cutFileThread) {
      this.task = cutFileThread;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.onFileLoaded(task.activity);
   }

}
