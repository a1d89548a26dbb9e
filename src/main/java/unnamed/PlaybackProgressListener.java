package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * Reports save progress to the editor activity by moving its progress bar, and returns the
 * activity's flag for whether work should go on.
 */
public final class PlaybackProgressListener implements ProgressCallback {
   private RingtoneEditActivity activity;

   public PlaybackProgressListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onProgress(double progress) {
      long now = System.currentTimeMillis();
      // Throttle progress bar updates to at most one every 100 ms
      if (now - RingtoneEditActivity.getLastUpdateTime(this.activity) > 100L) {
         // Progress scales the bar's maximum; for example, with a max of 1000, progress 0.42 sets
         // 420.
         RingtoneEditActivity.getProgressBar(this.activity)
            .setProgress((int)(RingtoneEditActivity.getProgressBar(this.activity).getMax() * progress));
         // The time is recorded only when the bar actually moves, so the 100 ms window counts from
         // the last drawn update.
         RingtoneEditActivity.setLastUpdateTime(this.activity, now);
      }

      // The continue flag is read on every call, throttled or not, so a cancellation is seen
      // without waiting for the next bar update.
      return RingtoneEditActivity.shouldContinue(this.activity);
   }
}
