package unnamed;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.util.Log;

/**
 * Holds the equalizer and bass boost (the "strength" effect) on the player's audio session and
 * keeps their settings in MusicSettings, so they are applied again to a new session. Every call is
 * safe when the device has no such effect.
 */
public final class EqualizerController {
    /**
     * One pair per process, replaced on each attach; null when the device lacks the effect or no
     * session was attached.
     */
    private static Equalizer equalizer;
    private static BassBoost bassBoost;

    private EqualizerController() {
    }

    public static void init(Context context) {
        // Effects need an audio session, which PlaybackService hands over through attach.
    }

    /** Creates the effects on {@code audioSession} and applies the saved settings. */
    public static void attach(int audioSession) {
        // Releasing the previous session's effects first keeps at most one pair holding native
        // effect resources.
        release();
        MusicSettings settings = MusicSettings.getInstance();
        try {
            // A throw here only drops the equalizer; bass boost is still tried below.
            equalizer = new Equalizer(0, audioSession);
            // getPreset reads the equalizer's preset count, so equalizer must be assigned before
            // this call.
            int preset = getPreset();
            if (preset >= 0) {
                equalizer.usePreset((short) preset);
            } else {
                for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                    // A band with no saved level starts at 0 mB.
                    equalizer.setBandLevel(band, (short) settings.getInt("eq_band_" + band, 0));
                }
            }
            equalizer.setEnabled(isEqualizerEnabled());
        } catch (Throwable e) {
            Log.w("EqualizerController", "no equalizer", e);
            equalizer = null;
        }
        try {
            bassBoost = new BassBoost(0, audioSession);
            // Strength is set only where supported, but the enabled flag is applied either way.
            if (bassBoost.getStrengthSupported()) {
                bassBoost.setStrength((short) settings.getInt("eq_strength", 0));
            }
            // Both effects follow the same eq_enabled setting.
            bassBoost.setEnabled(isEqualizerEnabled());
        } catch (Throwable e) {
            Log.w("EqualizerController", "no bass boost", e);
            bassBoost = null;
        }
    }

    private static void release() {
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        equalizer = null;
        bassBoost = null;
    }

    public static boolean isEqualizerEnabled() {
        return MusicSettings.getInstance().getBoolean("eq_enabled", false);
    }

    public static void setEqualizerEnabled(boolean enabled) {
        MusicSettings.getInstance().putBoolean("eq_enabled", enabled);
        // The setting is already saved, so a failing effect still keeps the choice for the next
        // attach.
        try {
            if (equalizer != null) equalizer.setEnabled(enabled);
            if (bassBoost != null) bassBoost.setEnabled(enabled);
        } catch (RuntimeException e) {
            Log.w("EqualizerController", "setEnabled", e);
        }
    }

    public static void usePreset(short preset) {
        if (equalizer == null) return;
        equalizer.usePreset(preset);
        // The preset's band levels are saved too; after a later setBandLevel clears eq_preset,
        // attach rebuilds from them, so untouched bands keep the preset's values.
        MusicSettings.getInstance().putInt("eq_preset", preset);
        for (short band = 0; band < getNumberOfBands(); band++) {
            MusicSettings.getInstance().putInt("eq_band_" + band, equalizer.getBandLevel(band));
        }
    }

    public static void setBandLevel(short band, short level) {
        // Saved even without an equalizer, so the level applies on the next attach.
        MusicSettings.getInstance().putInt("eq_band_" + band, level);
        // -1 marks hand-set levels, so attach restores the bands instead of a preset.
        MusicSettings.getInstance().putInt("eq_preset", -1);
        if (equalizer != null) equalizer.setBandLevel(band, level);
    }

    /** Sets the bass boost strength (0..1000); false when the device cannot. */
    public static boolean setStrength(short strength) {
        try {
            if (bassBoost == null || !bassBoost.getStrengthSupported()) return false;
            bassBoost.setStrength(strength);
            MusicSettings.getInstance().putInt("eq_strength", strength);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static int getStrength() {
        return MusicSettings.getInstance().getInt("eq_strength", 0);
    }

    /** The preset in use, -1 when the band levels were set by hand or the device lacks the preset. */
    public static int getPreset() {
        int preset = MusicSettings.getInstance().getInt("eq_preset", -1);
        // A saved preset past the device's count gives -1; with no equalizer the count is 0, so
        // every preset gives -1.
        return preset < getNumberOfPresets() ? preset : -1;
    }

    public static short getNumberOfBands() {
        return equalizer == null ? 0 : equalizer.getNumberOfBands();
    }

    /** {min, max} band level in millibels. */
    public static short[] getBandLevelRange() {
        // Without an equalizer the range is {0, 0}.
        return equalizer == null ? new short[]{0, 0} : equalizer.getBandLevelRange();
    }

    /** Centre frequency of {@code band} in milliHertz. */
    public static int getCenterFreq(short band) {
        // Precondition: an equalizer is attached, so getNumberOfBands() > 0.
        return equalizer.getCenterFreq(band);
    }

    public static short getBandLevel(short band) {
        // Precondition: an equalizer is attached.
        return equalizer.getBandLevel(band);
    }

    public static short getNumberOfPresets() {
        return equalizer == null ? 0 : equalizer.getNumberOfPresets();
    }

    public static String getPresetName(short preset) {
        // Precondition: an equalizer is attached and preset < getNumberOfPresets().
        return equalizer.getPresetName(preset);
    }
}
