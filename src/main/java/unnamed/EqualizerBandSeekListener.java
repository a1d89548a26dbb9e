/*
 * Sends the level of a band slider that the user drags to EqualizerController and shows it in dB.
 * Moves made in code are ignored, and each user move resets the preset spinner to entry 0.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bralaria.musicplayer.activities.EqualizerActivity;

public final class EqualizerBandSeekListener implements SeekBar.OnSeekBarChangeListener {
    private short[] levelRange;
    private EqualizerActivity activity;
    private TextView valueText;

    public EqualizerBandSeekListener(EqualizerActivity eq, short[] range, TextView textView) {
        activity = eq;
        levelRange = range;
        valueText = textView;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The seek bar's tag must be a Short band index, or this cast throws.
            short band = (Short) seekBar.getTag();
            // Progress starts at zero, so the minimum level in levelRange[0] is added back; with a
            // minimum of -1500 and progress 2100 this gives 600.
            short level = (short) (seekBar.getProgress() + levelRange[0]);
            EqualizerController.setBandLevel(band, level);
            // The level is divided by 100 as an integer, so 600 shows as +6dB and -250 as -2dB,
            // and zero gets no sign.
            valueText.setText((level > 0 ? "+" : "") + (level / 100) + "dB");
            EqualizerActivity.getPresetSpinner(activity).setSelection(0);
        }
    }
}
