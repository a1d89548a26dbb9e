package unnamed;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.io.File;

/**
 * Background thread that writes the activity's selected audio segment to filePath in one of three
 * modes, then scans the new file. On success it sends empty message 0 to the activity's handler
 * and posts SaveCompleteRunnable. On any exception it also sends message 0 and posts
 * WriteErrorRunnable. The final package-visible fields let those runnables read the title, path
 * and format.
 */
public final class SaveRingtoneThread extends Thread {
   final RingtoneEditActivity activity;
   final String filePath;
   private int startTime;
   private int endTime;
   final CharSequence title;
   final int outputFormat;
   private int fadeInTime;
   private int fadeOutTime;
   /**
    * 0 writes a plain cut, and 1 and 2 write faded cuts through two editor methods; any other
    * value writes nothing but still scans and reports completion.
    */
   private int editMode;

   public SaveRingtoneThread(
      RingtoneEditActivity activity,
      int editMode,
      String filePath,
      int startTime,
      int endTime,
      int fadeInTime,
      int fadeOutTime,
      CharSequence title,
      int outputFormat
   ) {
      this.activity = activity;
      this.filePath = filePath;
      this.startTime = startTime;
      this.endTime = endTime;
      this.title = title;
      this.outputFormat = outputFormat;
      this.fadeInTime = fadeInTime;
      this.fadeOutTime = fadeOutTime;
      this.editMode = editMode;
   }

   @Override
   public final void run() {
      // Built before the try so the success path can hand the same File to SaveCompleteRunnable.
      File outputFile = new File(this.filePath);

      try {
         switch (this.editMode) {
            case 0:
               // The editor gets a start and a length; for example, a start of 100 and an end of
               // 400 give a length of 300.
               RingtoneEditActivity.getEditor(this.activity).writeSegment(outputFile, this.startTime, this.endTime - this.startTime);
               break;
            case 1:
               // The fade arguments are fadeInTime and the difference fadeOutTime - fadeInTime;
               // for example, 10 and 30 become 10 and 20.
               RingtoneEditActivity.getEditor(this.activity)
                  .writeFadedSegment(outputFile, this.startTime, this.endTime - this.startTime, this.fadeInTime, this.fadeOutTime - this.fadeInTime);
               break;
            case 2:
               RingtoneEditActivity.getEditor(this.activity)
                  .writeFadedSegmentAlt(outputFile, this.startTime, this.endTime - this.startTime, this.fadeInTime, this.fadeOutTime - this.fadeInTime);
               break;
            default:
               break;
         }

         AudioFileUtils.scanFile(this.filePath, new ContinueProgressListener(this));
         // Message 0 is queued on the same handler ahead of the completion runnable, and the error
         // path does the same.
         RingtoneEditActivity.getHandler(this.activity).sendEmptyMessage(0);
         RingtoneEditActivity.getHandler(this.activity).post(new SaveCompleteRunnable(this, outputFile));
      } catch (Exception e) {
         RingtoneEditActivity.getHandler(this.activity).sendEmptyMessage(0);
         CharSequence errorMessage;
         Exception cause;
         // Only this exact message gets the no-space text with a null cause; every other exception
         // gets the generic write-error text with the exception attached.
         if ("No space left on device".equals(e.getMessage())) {
            errorMessage = this.activity.getResources().getText(R.string.no_space_error);
            cause = null;
         } else {
            cause = e;
            errorMessage = this.activity.getResources().getText(R.string.write_error);
         }

         RingtoneEditActivity.getHandler(this.activity).post(new WriteErrorRunnable(this, errorMessage, cause));
      }
   }
}
