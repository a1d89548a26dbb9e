/*
 * Decodes the activity's file on a background thread through AudioFileUtils.readFile, passing the
 * progress callback along, and stores the result in the activity. Each path first sends empty
 * message 0 through the activity's handler. It then posts an unsupported-extension alert, posts
 * ResetUiRunnable to carry on in the UI, finishes the activity, or, for any exception, posts a
 * read-error alert.
 */
package unnamed;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.util.Locale;

public final class CutFileThread extends Thread {
    final RingtoneEditActivity activity;
    private ProgressCallback progressListener;

    public CutFileThread(RingtoneEditActivity activity, ProgressCallback progressListener) {
        this.activity = activity;
        this.progressListener = progressListener;
    }

    @Override
    public final void run() {
        try {
            RingtoneEditActivity.setSoundFile(activity, AudioFileUtils.readFile(RingtoneEditActivity.getFile(activity).getAbsolutePath(), progressListener));
            // A null result is reported as an extension problem rather than as a read error.
            if(RingtoneEditActivity.getSoundFile(activity) == null) {
                RingtoneEditActivity.getHandler(activity).sendEmptyMessage(0);
                String[] nameParts = RingtoneEditActivity.getFile(activity).getName().toLowerCase(Locale.getDefault()).split("\\.");
                String message;
                // A name with no dot splits into one part, so the no-extension text is used;
                // "song.MP3" lowercases and splits to "song" and "mp3", giving the bad-extension
                // text followed by " mp3".
                if(nameParts.length < 2) {
                    message = activity.getResources().getString(R.string.no_extension_error);
                } else {
                    message = activity.getResources().getString(R.string.bad_extension_error) + " " + nameParts[nameParts.length - 1];
                }

                RingtoneEditActivity.getHandler(activity).post(new UnsupportedExtensionRunnable(this, message));
            } else {
                RingtoneEditActivity.getHandler(activity).sendEmptyMessage(0);
                if(RingtoneEditActivity.shouldContinueLoading(activity)) {
                    RingtoneEditActivity.getHandler(activity).post(new ResetUiRunnable(this));
                } else {
                    activity.finish();
                }
            }
        } catch (final Exception ex) {
            RingtoneEditActivity.getHandler(activity).sendEmptyMessage(0);
            RingtoneEditActivity.getHandler(activity).post(new ReadErrorExceptionRunnable(this, ex));
        }
    }

}
