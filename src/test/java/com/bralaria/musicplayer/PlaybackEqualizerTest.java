/*
 * Starts the playback service with the DeviceEqualizer shadow, then builds EqualizerActivity and
 * drives its switch, preset spinner and seek bars. Each test checks the result through
 * EqualizerController and the screen's own views.
 */
package com.bralaria.musicplayer;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.activities.EqualizerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.DeviceEqualizer;
import unnamed.EqualizerController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The equalizer screen over the playing session's effects. */
@Config(shadows = DeviceEqualizer.class)
public class PlaybackEqualizerTest extends PlaybackTestBase {

    @Test
    public void equalizerSwitchesOnAppliesPresetAndBandLevel() {
        startService();
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        LinearLayout bands = (LinearLayout) a.findViewById(R.id.layout_bands);
        // Child 1 of the bands layout is the first band's seek bar, and it stays disabled until
        // the equalizer is switched on.
        assertFalse(bands.getChildAt(1).isEnabled());
        ((CompoundButton) a.findViewById(R.id.switch_equalizer)).setChecked(true);
        assertTrue(EqualizerController.isEqualizerEnabled());
        assertTrue(bands.getChildAt(1).isEnabled());

        // "Bass" is preset 1, entry 2 after "Custom".
        Spinner presets = EqualizerActivity.getPresetSpinner(a);
        presets.setSelection(2);
        // Runs pending work before the band level is read.
        playFor(0);
        SeekBar first = (SeekBar) bands.getChildAt(1);
        assertEquals(600, EqualizerController.getBandLevel((short) 0));
        // The bar shows level + 1500, so level 600 appears as progress 2100.
        assertEquals(600 + 1500, first.getProgress());
        // Reopened, the screen selects the chosen preset; band 3 is labelled with its 3.6 kHz.
        EqualizerActivity again = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertEquals(2, EqualizerActivity.getPresetSpinner(again).getSelectedItemPosition());
        // Child 9 of the bands layout is band 3's frequency label.
        assertEquals("3.6 kHz", ((TextView) bands.getChildAt(9)).getText().toString());

        // A band moved by hand is applied, kept and turns the preset list back to "Custom".
        first.setProgress(1500 - 300);
        // setProgress from code reports fromUser as false, so the listener is called with true to
        // act like a drag.
        shadowOf(first).getOnSeekBarChangeListener().onProgressChanged(first, first.getProgress(), true);
        playFor(0);
        assertEquals(-300, EqualizerController.getBandLevel((short) 0));
        assertEquals(0, presets.getSelectedItemPosition());
        // Destroys and restarts the service to check that the hand-set level survives.
        controller.destroy();
        startService();
        assertEquals(-300, EqualizerController.getBandLevel((short) 0));
    }

    @Test
    public void unsupportedStrengthIsReportedAndReverted() {
        startService();
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        SeekBar strength = (SeekBar) a.findViewById(R.id.seek_strength);
        SeekBar.OnSeekBarChangeListener guard = shadowOf(strength).getOnSeekBarChangeListener();
        // Starts a touch first, so the change that follows is seen as a user drag.
        guard.onStartTrackingTouch(strength);
        strength.setProgress(500);
        guard.onProgressChanged(strength, 500, true);
        // The toast is shown, and the strength bar goes back to 0.
        assertEquals(a.getString(R.string.equalizer_unsupport_operation), ShadowToast.getTextOfLatestToast());
        assertEquals(0, strength.getProgress());
    }
}
