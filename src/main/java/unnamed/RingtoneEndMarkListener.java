/*
 * Zooms the ringtone waveform out, then copies its start, end, zoom level and playhead pixels into
 * the activity's state. The scroll position is set to the new playhead, after which the zoom is
 * applied and the views are redrawn.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class RingtoneEndMarkListener implements View.OnClickListener {
    private RingtoneEditActivity activity;
    public RingtoneEndMarkListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RingtoneEditActivity.getWaveform(activity).zoomOut();
        RingtoneEditActivity.setStartPixel(activity, RingtoneEditActivity.getWaveform(activity).startPixel);
        RingtoneEditActivity.setEndPixel(activity, RingtoneEditActivity.getWaveform(activity).endPixel);
        RingtoneEditActivity.setZoomLevel(activity, RingtoneEditActivity.getWaveform(activity).getZoomLevel());
        RingtoneEditActivity.setPlayheadPixel(activity, RingtoneEditActivity.getWaveform(activity).playheadPixel);
        // The scroll value is taken from the playhead just stored, so the view stays on the
        // playhead after the zoom.
        RingtoneEditActivity.setScrollPixel(activity, RingtoneEditActivity.getPlayheadPixel(activity));
        // The zoom is applied only after every pixel value has been copied, since it works from
        // those values.
        RingtoneEditActivity.applyZoomChanges(activity);
        RingtoneEditActivity.refreshViews(activity);
    }
}
