/*
 * Builds the equalizer screen from the static state of EqualizerController: an on/off switch, a
 * preset spinner whose positions sit one above the controller's preset numbers, a slider and level
 * label created at run time for each band, and the strength slider. Bars and labels are added to
 * two lists in band order, so index i in either list belongs to band i, which refreshBandLevels
 * relies on. Listener classes receive this activity and reach the spinner and helpers through the
 * static methods. Everything under the equalizer layout is enabled or disabled together to match
 * the switch.
 */
package com.bralaria.musicplayer.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.BaseActivity;
import com.bralaria.musicplayer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.EqualizerBandSeekListener;
import unnamed.EqualizerController;
import unnamed.EqualizerPresetAdapter;
import unnamed.EqualizerSeekBarGuard;
import unnamed.EqualizerSpinnerListener;
import unnamed.EqualizerSwitchListener;

/**
 * Equalizer screen: on/off switch, preset list (entry 0 = custom levels), one slider per band
 * and the bass boost strength.
 */
public class EqualizerActivity extends BaseActivity {

    /**
     * Kept in a field so listeners can read or move the selection through getPresetSpinner.
     */
    private Spinner presetSpinner;
    /**
     * Parallel to bandValues: both are indexed by band number and filled together in onCreate.
     */
    private final List<SeekBar> bandBars = new ArrayList<>();
    private final List<TextView> bandValues = new ArrayList<>();

    public static Spinner getPresetSpinner(EqualizerActivity activity) {
        return activity.presetSpinner;
    }

    /** Shows each band's current level on its slider and label. */
    public static void refreshBandLevels(EqualizerActivity activity) {
        // Sliders start at 0, so a level is shown as its distance from the range minimum. For
        // example, with a range of -1500..1500 a level of 300 gives progress 1800.
        short min = EqualizerController.getBandLevelRange()[0];
        for (short band = 0; band < activity.bandBars.size(); band++) {
            short level = EqualizerController.getBandLevel(band);
            activity.bandBars.get(band).setProgress(level - min);
            // Integer division by 100 treats the level as hundredths of a decibel and truncates
            // toward zero: 300 shows "+3dB", 0 shows "0dB" with no sign, and -250 shows "-2dB".
            activity.bandValues.get(band).setText((level > 0 ? "+" : "") + (level / 100) + "dB");
        }
    }

    /** Enables or disables {@code layout} and every view inside it. */
    public static void setLayoutEnabled(EqualizerActivity activity, View layout, boolean enabled) {
        layout.setEnabled(enabled);
        // Recursing into every child group reaches nested layouts, so one call on the outer layout
        // covers every descendant view.
        if (layout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) layout;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLayoutEnabled(activity, group.getChildAt(i), enabled);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        CompoundButton enabledSwitch = (CompoundButton) findViewById(R.id.switch_equalizer);
        enabledSwitch.setChecked(EqualizerController.isEqualizerEnabled());
        enabledSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(this));

        // Position 0 is the custom entry, so controller preset i ends up at spinner position i +
        // 1.
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.equalizer_preset_custom));
        for (short i = 0; i < EqualizerController.getNumberOfPresets(); i++) {
            names.add(EqualizerController.getPresetName(i));
        }
        presetSpinner = (Spinner) findViewById(R.id.spinner_presets);
        presetSpinner.setAdapter(new EqualizerPresetAdapter(this, this, R.layout.item_spinner_equalizer, names));
        // Adding 1 undoes the shift; a controller preset of -1 selects position 0, the custom
        // entry.
        presetSpinner.setSelection(EqualizerController.getPreset() + 1);
        presetSpinner.setOnItemSelectedListener(new EqualizerSpinnerListener(this));

        short[] range = EqualizerController.getBandLevelRange();
        LinearLayout bands = (LinearLayout) findViewById(R.id.layout_bands);
        for (short band = 0; band < EqualizerController.getNumberOfBands(); band++) {
            TextView frequency = new TextView(this);
            // The center frequency is divided by 1000 before display. Results of 1000 or more are
            // shown in kHz with at most one decimal, so 3600 becomes "3.6 kHz", while 60 stays "60
            // Hz".
            int hz = EqualizerController.getCenterFreq(band) / 1000;
            frequency.setText(hz >= 1000 ? new DecimalFormat("0.#").format(hz / 1000.0) + " kHz" : hz + " Hz");
            TextView value = new TextView(this);
            SeekBar bar = new SeekBar(this);
            // The slider spans the whole level range, from minimum (progress 0) to maximum
            // (progress max minus min).
            bar.setMax(range[1] - range[0]);
            // The band number rides on the bar's tag, so one listener class can serve every band.
            bar.setTag(Short.valueOf(band));
            bar.setOnSeekBarChangeListener(new EqualizerBandSeekListener(this, range, value));
            bands.addView(frequency);
            bands.addView(bar);
            bands.addView(value);
            bandBars.add(bar);
            bandValues.add(value);
        }
        // Runs after the loop so bandBars and bandValues already hold one entry per band.
        refreshBandLevels(this);

        SeekBar strength = (SeekBar) findViewById(R.id.seek_strength);
        strength.setProgress(EqualizerController.getStrength());
        strength.setOnSeekBarChangeListener(new EqualizerSeekBarGuard(this));

        // Runs last so the band views added at run time are included in the recursive enable or
        // disable.
        setLayoutEnabled(this, findViewById(R.id.layout_equalizer), enabledSwitch.isChecked());
    }
}
