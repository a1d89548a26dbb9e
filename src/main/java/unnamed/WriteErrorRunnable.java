package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * Posted by SaveRingtoneThread when a write fails. It shows the error through the activity's
 * showError with the "WriteError" tag, the message text and the exception, which is null for the
 * out-of-space case.
 */
final class WriteErrorRunnable implements Runnable {
   private SaveRingtoneThread thread;
   private CharSequence errorText;
   private Exception error;

   WriteErrorRunnable(SaveRingtoneThread thread, CharSequence errorText, Exception error) {
      this.thread = thread;
      this.errorText = errorText;
      this.error = error;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.showError(this.thread.activity, "WriteError", this.errorText, this.error);
   }
}
