/*
 * Stops the activity's playback when the MediaPlayer reports completion. The method is
 * synchronized on this listener, so completions delivered to one instance do not overlap.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
   private RingtoneEditActivity activity;

   public PlaybackCompleteListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final synchronized void onCompletion(MediaPlayer mediaPlayer) {
      RingtoneEditActivity.stopPlayback(this.activity);
   }
}
