/*
 * Shows the error alert for an IOException from AudioLoaderThread, tagged "ReadError" with the
 * read_error text and the exception. Posting this through the handler keeps the alert off the
 * loader thread.
 */
package unnamed;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.io.IOException;

final class ReadErrorRunnable implements Runnable {

   private AudioLoaderThread loader;
   private IOException exception;

   ReadErrorRunnable(AudioLoaderThread audioLoaderThread, IOException ex) {
      this.loader = audioLoaderThread;
      this.exception = ex;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.showErrorAlert(loader.activity, "ReadError", loader.activity.getResources().getText(R.string.read_error), exception);
   }

}
