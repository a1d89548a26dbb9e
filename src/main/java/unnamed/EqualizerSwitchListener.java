/*
 * Follows the equalizer switch. It turns the equalizer on or off through EqualizerController, then
 * passes the layout_equalizer container and the same checked state to
 * EqualizerActivity.setLayoutEnabled so the screen matches.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.EqualizerActivity;

public final class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private EqualizerActivity activity;

    public EqualizerSwitchListener(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EqualizerController.setEqualizerEnabled(isChecked);
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.layout_equalizer);
        EqualizerActivity.setLayoutEnabled(activity, linearLayout, isChecked);
    }
}
