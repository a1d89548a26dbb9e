/*
 * MediaPlayer completion callback that calls stopPlayback on the activity. It is synchronized on
 * the listener instance, so calls to the same listener run one at a time.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class PlaybackStopOnCompleteListener implements MediaPlayer.OnCompletionListener {

   private RingtoneEditActivity activity;

   public PlaybackStopOnCompleteListener(RingtoneEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final synchronized void onCompletion(MediaPlayer mediaPlayer) {
      RingtoneEditActivity.stopPlayback(activity);
   }
}
