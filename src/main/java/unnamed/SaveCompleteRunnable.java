package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.io.File;

/**
 * Posted by SaveRingtoneThread to the activity's handler after a successful write, and hands the
 * thread's title, path, output format and written file to onSaveComplete.
 */
final class SaveCompleteRunnable implements Runnable {
   private SaveRingtoneThread thread;
   private File file;

   SaveCompleteRunnable(SaveRingtoneThread thread, File file) {
      this.thread = thread;
      this.file = file;
   }

   @Override
   public final void run() {
      // Anything thrown is printed and swallowed, so a failure here does not escape into the
      // handler's looper.
      try {
         RingtoneEditActivity.onSaveComplete(this.thread.activity, this.thread.title, this.thread.filePath, this.file, this.thread.outputFormat);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }
}
