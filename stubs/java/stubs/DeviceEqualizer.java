/*
 * Answers the level-range, centre-frequency, preset-count and preset-name queries from fixed
 * tables and passes other keys to Robolectric's shadow; choosing a preset first writes that
 * preset's five band levels through the shadow, then records the choice.
 */
package stubs;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

/**
 * Stand-in for a device's equalizer effect (Robolectric's own has no level range, centre
 * frequencies or presets): five bands at 60 Hz, 230 Hz, 910 Hz, 3.6 kHz and 14 kHz, levels from
 * -1500 to 1500 mB, and the presets "Normal", "Bass" and "Treble", each of which sets the band
 * levels. Use with {@code @Config(shadows = DeviceEqualizer.class)}.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    public static final String[] PRESETS = {"Normal", "Bass", "Treble"};
    public static final short[][] PRESET_LEVELS = {{0, 0, 0, 0, 0}, {600, 300, 0, 0, 0}, {0, 0, 0, 300, 600}};
    private static final int[] CENTER_FREQS = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
        int param = k.getInt(0);
        int arg = k.limit() >= 8 ? k.getInt(4) : -1;
        switch (param) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(bytes(AudioEffect.concatArrays(
                        AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
            case Equalizer.PARAM_CENTER_FREQ:
                return Optional.of(bytes(AudioEffect.intToByteArray(CENTER_FREQS[arg])));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(bytes(AudioEffect.shortToByteArray((short) PRESETS.length)));
            case Equalizer.PARAM_GET_PRESET_NAME:
                return Optional.of(bytes(Arrays.copyOf(PRESETS[arg].getBytes(StandardCharsets.ISO_8859_1), PRESETS[arg].length() + 1)));
            default:
                return super.getDefaultParameter(key);
        }
    }

    /** Choosing a preset sets its band levels. */
    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < CENTER_FREQS.length; band++) {
                byte[] key = AudioEffect.concatArrays(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL), AudioEffect.intToByteArray(band));
                super.native_setParameter(key.length, key, 2, AudioEffect.shortToByteArray(PRESET_LEVELS[preset][band]));
            }
        }
        return super.native_setParameter(psize, param, vsize, value);
    }

    private static ByteBuffer bytes(byte[] b) {
        return ByteBuffer.wrap(b).asReadOnlyBuffer();
    }
}
