package unnamed;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * Focuses the start marker and points the waveform focus at it. It then applies the stored zoom
 * level to the waveform, sets the scroll to the activity's current position and refreshes the time
 * display, in that order.
 */
public final class ZoomLevelRunnable implements Runnable {
   private RingtoneEditActivity activity;
   private int zoomLevel;

   public ZoomLevelRunnable(RingtoneEditActivity activity, int zoomLevel) {
      this.activity = activity;
      this.zoomLevel = zoomLevel;
   }

   @Override
   public final void run() {
      RingtoneEditActivity.getStartMarker(this.activity).requestFocus();
      this.activity.focusWaveform(RingtoneEditActivity.getStartMarker(this.activity));
      RingtoneEditActivity.getWaveform(this.activity).setZoomLevel(this.zoomLevel);
      RingtoneEditActivity.getWaveform(this.activity).setScrollPosition(RingtoneEditActivity.getCurrentPosition(this.activity));
      RingtoneEditActivity.updateTimeDisplay(this.activity);
   }
}
