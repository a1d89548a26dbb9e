/*
 * Closes the ringtone editor when its cancel control is clicked.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class RingtoneCancelClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public RingtoneCancelClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
