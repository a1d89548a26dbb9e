/*
 * Applies a strength seek bar that the user drags through EqualizerController.setStrength. When
 * that call reports failure, it shows a short unsupported-operation toast and puts the bar back
 * where the touch began.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.Toast;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.EqualizerActivity;

public final class EqualizerSeekBarGuard implements SeekBar.OnSeekBarChangeListener {
    private EqualizerActivity activity;
    private int savedProgress;

    public EqualizerSeekBarGuard(EqualizerActivity eq) {
        activity = eq;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Remembered at touch start so that a rejected change can be rolled back to it.
        savedProgress = seekBar.getProgress();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && !EqualizerController.setStrength((short) seekBar.getProgress())) {
            Toast.makeText(activity, activity.getString(R.string.equalizer_unsupport_operation), Toast.LENGTH_SHORT).show();
            seekBar.setProgress(savedProgress);
        }
    }
}
