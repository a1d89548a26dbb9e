/*
 * Applies the chosen spinner entry. Entry 0 keeps the current band levels, and entry n selects
 * equalizer preset n-1, so entry 3 uses preset 2. The band sliders are refreshed in both cases.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.bralaria.musicplayer.activities.EqualizerActivity;

public final class EqualizerSpinnerListener implements AdapterView.OnItemSelectedListener {
    private EqualizerActivity activity;

    public EqualizerSpinnerListener(EqualizerActivity eq) {
        activity = eq;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int itemIndex, long id) {
        try {
            if (itemIndex > 0) {
                EqualizerController.usePreset((short) (itemIndex - 1));
            }
            EqualizerActivity.refreshBandLevels(activity);
        } catch (Exception e) {
            activity.finish();
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

}
