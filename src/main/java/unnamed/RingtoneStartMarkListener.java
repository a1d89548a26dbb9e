/*
 * Zooms the ringtone waveform in, then copies its start, end, zoom level and playhead pixels into
 * the activity. The scroll position is set to the playhead before the zoom is applied and the
 * views are redrawn.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class RingtoneStartMarkListener implements View.OnClickListener {
    private RingtoneEditActivity activity;
    public RingtoneStartMarkListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RingtoneEditActivity.getWaveform(activity).zoomIn();
        RingtoneEditActivity.setStartPixel(activity, RingtoneEditActivity.getWaveform(activity).startPixel);
        RingtoneEditActivity.setEndPixel(activity, RingtoneEditActivity.getWaveform(activity).endPixel);
        RingtoneEditActivity.setZoomLevel(activity, RingtoneEditActivity.getWaveform(activity).getZoomLevel());
        RingtoneEditActivity.setPlayheadPixel(activity, RingtoneEditActivity.getWaveform(activity).playheadPixel);
        // Scrolling follows the playhead value just stored, so it stays in view at the new zoom.
        RingtoneEditActivity.setScrollPixel(activity, RingtoneEditActivity.getPlayheadPixel(activity));
        RingtoneEditActivity.applyZoomChanges(activity);
        RingtoneEditActivity.refreshViews(activity);
    }

}
