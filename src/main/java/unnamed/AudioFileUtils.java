/*
 * Scans an audio file, chosen by extension, into per-frame byte offsets, byte lengths and a
 * loudness value. MP3 scanning walks frame headers past any ID3v2 tag and a leading Xing or Info
 * frame and keeps each frame's global_gain; WAV scanning walks RIFF chunks to fmt and data and
 * keeps an RMS per block. Both report progress to the callback every 64 frames.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * Reads MP3 (frame headers, global gain per frame) and PCM WAV (RMS per block of samples) files
 * into a SoundFile.
 */
public final class AudioFileUtils {
    /**
     * Bitrates in kbit/s by the header's 4-bit index; indexes 0 and 15 are rejected before lookup,
     * so 15 entries suffice.
     */
    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG-1 rates by the 2-bit index; mp3SampleRate halves or quarters them for the other
     * versions, and index 3 is rejected first.
     */
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};
    private static final int WAV_SAMPLES_PER_FRAME = 1024;

    private AudioFileUtils() {
    }

    /**
     * Returns null for an extension other than mp3 or wav, throws on a file that is not what its
     * extension says, and stops early (returning the frames read so far) when the callback says so.
     */
    public static SoundFile readFile(String path, ProgressCallback callback) throws IOException {
        File file = new File(path);
        String name = file.getName().toLowerCase(Locale.US);
        // Text after the last dot; a name with no dot is compared whole.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (extension.equals("mp3")) {
            return readMp3(file, callback);
        }
        if (extension.equals("wav")) {
            return readWav(file, callback);
        }
        return null;
    }

    /** Re-reads a written file; throws if it cannot be read back. */
    public static SoundFile scanFile(String path, ProgressCallback callback) throws IOException {
        SoundFile soundFile = readFile(path, callback);
        // Unlike readFile, an unsupported extension or a file giving zero frames ends in an
        // IOException.
        if (soundFile == null || soundFile.getNumFrames() == 0) {
            throw new IOException("Cannot read back " + path);
        }
        return soundFile;
    }

    private static SoundFile readMp3(File file, ProgressCallback callback) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int pos = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The ID3v2 size is four 7-bit bytes, e.g. 00 00 02 01 gives 2*128 + 1 = 257, so audio
            // starts after the 10-byte header at byte 267; the footer flag adds 10 more.
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
            if ((data[5] & 0x10) != 0) {
                pos += 10;
            }
        }
        int count = 0;
        int next = -1;
        int sampleRate = 0;
        int samplesPerFrame = 0;
        int[] offsets = new int[1024];
        int[] lengths = new int[1024];
        int[] gains = new int[1024];
        while (pos + 4 <= data.length) {
            int length = mp3FrameLength(data, pos);
            // A header is trusted where the last frame ended, or when the next frame (or the end of
            // the file) follows it.
            if (length <= 0 || pos + length > data.length || (pos != next
                    && pos + length + 4 <= data.length && mp3FrameLength(data, pos + length) <= 0)) {
                pos++;
                continue;
            }
            boolean mpeg1 = (data[pos + 1] & 0x18) == 0x18;
            int mono = (data[pos + 3] & 0xC0) == 0xC0 ? 1 : 0;
            // Side info follows the 4-byte header and, when the protection bit is 0, a 2-byte CRC.
            int sideInfo = pos + 4 + ((data[pos + 1] & 1) == 0 ? 2 : 0);
            // The Xing or Info tag sits right after the side info, which is 32, 17 or 9 bytes long
            // by version and channel mode.
            int tag = sideInfo + (mpeg1 ? (mono == 1 ? 17 : 32) : (mono == 1 ? 9 : 17));
            // next is set before the tag-frame skip, so the frame after a tag frame still counts
            // as in sequence.
            next = pos + length;
            if (count == 0 && tag + 4 <= data.length && (matches(data, tag, "Xing") || matches(data, tag, "Info"))) {
                pos += length;
                continue;
            }
            // Arrays double when full, e.g. 1024 to 2048, and are cut to count at the end.
            if (count == offsets.length) {
                offsets = Arrays.copyOf(offsets, count * 2);
                lengths = Arrays.copyOf(lengths, count * 2);
                gains = Arrays.copyOf(gains, count * 2);
            }
            sampleRate = mp3SampleRate(data, pos);
            samplesPerFrame = mpeg1 ? 1152 : 576;
            offsets[count] = pos;
            lengths[count] = length;
            gains[count] = mp3GlobalGain(data, sideInfo, mpeg1, 2 - mono);
            count++;
            pos += length;
            if (count % 64 == 0 && !callback.onProgress((double) pos / data.length)) {
                break;
            }
        }
        if (count == 0) {
            throw new IOException("No MP3 frames in " + file);
        }
        callback.onProgress(1.0);
        return new SoundFile(file, "mp3", sampleRate, samplesPerFrame, count,
                Arrays.copyOf(offsets, count), Arrays.copyOf(lengths, count), Arrays.copyOf(gains, count), null);
    }

    /** Length in bytes of the MPEG layer III frame whose header starts at pos, or 0 if none does. */
    private static int mp3FrameLength(byte[] data, int pos) {
        // Needs the top 11 sync bits set and the layer bits equal to layer III.
        if ((data[pos] & 0xFF) != 0xFF || (data[pos + 1] & 0xE6) != 0xE2) {
            return 0;
        }
        int version = (data[pos + 1] >> 3) & 3;
        int bitrateIndex = (data[pos + 2] >> 4) & 0xF;
        if (version == 1 || bitrateIndex == 0 || bitrateIndex == 15 || ((data[pos + 2] >> 2) & 3) == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex] * 1000;
        // Bytes are 144 (MPEG-1) or 72 times bitrate over rate, plus the padding bit, e.g. 128
        // kbit/s at 44100 Hz gives 144 * 128000 / 44100 = 417, or 418 padded.
        return (mpeg1 ? 144 : 72) * bitrate / mp3SampleRate(data, pos) + ((data[pos + 2] >> 1) & 1);
    }

    private static int mp3SampleRate(byte[] data, int pos) {
        int version = (data[pos + 1] >> 3) & 3;
        int rate = MPEG1_RATES[(data[pos + 2] >> 2) & 3];
        // Version 3 is MPEG-1, 2 is MPEG-2 at half rate, and 0 (MPEG-2.5) runs at a quarter.
        return version == 3 ? rate : version == 2 ? rate / 2 : rate / 4;
    }

    /** The largest global_gain of the frame's granules and channels, read from its side info. */
    private static int mp3GlobalGain(byte[] data, int sideInfo, boolean mpeg1, int channels) {
        // Skips main_data_begin (9 or 8 bits), the private bits and, for MPEG-1, 4 scfsi bits per
        // channel, e.g. 9 + 3 + 8 = 20 for MPEG-1 stereo.
        int bit = mpeg1 ? 9 + (channels == 1 ? 5 : 3) + 4 * channels : 8 + channels;
        int gain = 0;
        // MPEG-1 has two granules per channel, MPEG-2 one; global_gain is the 8 bits 21 bits into
        // each granule entry, after part2_3_length and big_values, and an entry is 59 bits long in
        // MPEG-1 and 63 in MPEG-2; bits past the array end read as 0.
        for (int granule = 0; granule < (mpeg1 ? 2 : 1) * channels; granule++) {
            int value = 0;
            for (int i = 0; i < 8; i++) {
                int b = bit + 21 + i;
                int index = sideInfo + b / 8;
                value = value << 1 | (index < data.length ? (data[index] >> (7 - b % 8)) & 1 : 0);
            }
            gain = Math.max(gain, value);
            bit += mpeg1 ? 59 : 63;
        }
        return gain;
    }

    private static boolean matches(byte[] data, int pos, String text) {
        for (int i = 0; i < text.length(); i++) {
            if (data[pos + i] != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static SoundFile readWav(File file, ProgressCallback callback) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!matches(head, 0, "RIFF") || !matches(head, 8, "WAVE")) {
                throw new IOException("Not a WAV file: " + file);
            }
            byte[] fmt = null;
            byte[] chunk = new byte[8];
            long dataStart = -1;
            long dataLength = 0;
            while (dataStart < 0 && in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                long size = littleEndian(chunk, 4, 4) & 0xFFFFFFFFL;
                // The fmt chunk is kept with its 8-byte header in front, so the field offsets read
                // below are 8 past their place in the chunk body.
                if (matches(chunk, 0, "fmt ") && size >= 16 && size < 1024) {
                    fmt = Arrays.copyOf(chunk, 8 + (int) size);
                    in.readFully(fmt, 8, (int) size);
                    in.seek(in.getFilePointer() + (size & 1));
                } else if (matches(chunk, 0, "data")) {
                    // The first data chunk ends the walk; its length is clamped to what the file
                    // holds.
                    dataStart = in.getFilePointer();
                    dataLength = Math.min(size, in.length() - dataStart);
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            int format = fmt == null ? 0 : littleEndian(fmt, 8, 2);
            int channels = fmt == null ? 0 : littleEndian(fmt, 10, 2);
            int blockAlign = fmt == null ? 0 : littleEndian(fmt, 20, 2);
            int bits = fmt == null ? 0 : littleEndian(fmt, 22, 2);
            // Accepts plain PCM or the extensible format, with whole-byte samples and a block
            // align equal to channels times bytes per sample.
            if (dataStart < 0 || (format != 1 && format != 0xFFFE) || channels == 0
                    || bits % 8 != 0 || bits == 0 || blockAlign != channels * bits / 8) {
                throw new IOException("Not a PCM WAV file: " + file);
            }
            int frameBytes = WAV_SAMPLES_PER_FRAME * blockAlign;
            // Ceiling division, e.g. 16-bit stereo gives 4096-byte blocks, and 10000 data bytes
            // give 3 frames, the last 1808 bytes long.
            int numFrames = (int) ((dataLength + frameBytes - 1) / frameBytes);
            int[] offsets = new int[numFrames];
            int[] lengths = new int[numFrames];
            int[] gains = new int[numFrames];
            byte[] buffer = new byte[frameBytes];
            int bytesPerSample = bits / 8;
            int count = 0;
            while (count < numFrames) {
                offsets[count] = (int) (dataStart + (long) count * frameBytes);
                lengths[count] = (int) Math.min(frameBytes, dataStart + dataLength - offsets[count]);
                in.seek(offsets[count]);
                in.readFully(buffer, 0, lengths[count]);
                double sum = 0;
                for (int i = 0; i + bytesPerSample <= lengths[count]; i += bytesPerSample) {
                    // The two most significant bytes, or an 8-bit sample made signed and 16-bit.
                    int sample = bytesPerSample == 1 ? ((buffer[i] & 0xFF) - 128) << 8
                            : (short) littleEndian(buffer, i + bytesPerSample - 2, 2);
                    sum += (double) sample * sample;
                }
                // RMS over every sample of the block, channels together; the max with 1 keeps the
                // divisor at least 1 for a block shorter than one sample.
                gains[count] = (int) Math.sqrt(sum / Math.max(1, lengths[count] / bytesPerSample));
                count++;
                if (count % 64 == 0 && !callback.onProgress((double) count / numFrames)) {
                    break;
                }
            }
            callback.onProgress(1.0);
            return new SoundFile(file, "wav", littleEndian(fmt, 12, 4), WAV_SAMPLES_PER_FRAME, count,
                    offsets, lengths, gains, fmt);
        }
    }

    private static int littleEndian(byte[] data, int pos, int bytes) {
        int value = 0;
        // Builds the value from the last byte down, e.g. bytes 10 27 give 0x2710 = 10000; four
        // bytes can turn negative, hence the mask on chunk sizes.
        for (int i = bytes - 1; i >= 0; i--) {
            value = value << 8 | (data[pos + i] & 0xFF);
        }
        return value;
    }
}
