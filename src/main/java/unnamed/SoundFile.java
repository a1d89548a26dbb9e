/*
 * Holds a frame table built elsewhere: the byte offset, byte length and gain of each frame in the
 * source file. The getters feed the waveform display. The write methods clamp the requested frame
 * ranges and add up their byte sizes. They then copy each frame's bytes unchanged by seeking into
 * the source, and for WAV they first write a RIFF header around the stored fmt chunk.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * An MP3 or PCM WAV file as read by AudioFileUtils: where each frame lies in the file and one
 * loudness value per frame. Frame ranges are written back as a new file of the same format.
 */
public final class SoundFile {
    final File file;
    final String filetype;
    final int sampleRate;
    final int samplesPerFrame;
    final int numFrames;
    /**
     * frameOffsets, frameLengths and frameGains are indexed by frame, and their first numFrames
     * entries are read.
     */
    final int[] frameOffsets;
    final int[] frameLengths;
    final int[] frameGains;
    /** The WAV "fmt " chunk as read (id, size and body); null for MP3. */
    final byte[] fmtChunk;

    SoundFile(File file, String filetype, int sampleRate, int samplesPerFrame, int numFrames,
              int[] frameOffsets, int[] frameLengths, int[] frameGains, byte[] fmtChunk) {
        this.file = file;
        this.filetype = filetype;
        this.sampleRate = sampleRate;
        this.samplesPerFrame = samplesPerFrame;
        this.numFrames = numFrames;
        this.frameOffsets = frameOffsets;
        this.frameLengths = frameLengths;
        this.frameGains = frameGains;
        this.fmtChunk = fmtChunk;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public String getMimeType() {
        // The format is chosen by whether fmtChunk is present, not by filetype.
        return fmtChunk == null ? "audio/mpeg" : "audio/x-wav";
    }

    /** Writes frames [start, start + length). */
    public void writeSegment(File out, int start, int length) throws IOException {
        write(out, new int[]{start, length});
    }

    /** Writes frames [start1, start1 + length1) followed by [start2, start2 + length2). */
    public void writeFadedSegment(File out, int start1, int length1, int start2, int length2) throws IOException {
        write(out, new int[]{start1, length1, start2, length2});
    }

    /**
     * Produces the same output as writeFadedSegment: two ranges written one after the other.
     */
    public void writeFadedSegmentAlt(File out, int start1, int length1, int start2, int length2) throws IOException {
        write(out, new int[]{start1, length1, start2, length2});
    }

    private void write(File out, int[] ranges) throws IOException {
        long dataBytes = 0;
        for (int r = 0; r < ranges.length; r += 2) {
            // Clamps each range to [0, numFrames]. With 100 frames, start 90 and length 20 give
            // 90..100, and start -5 and length 3 give from 0, to max(0, -2) = 0, which writes
            // nothing.
            int from = Math.max(0, Math.min(numFrames, ranges[r]));
            int to = Math.max(from, Math.min(numFrames, ranges[r] + ranges[r + 1]));
            // Rewrites the pairs in place as (from, to), which is what the copy loop below
            // expects.
            ranges[r] = from;
            ranges[r + 1] = to;
            for (int i = from; i < to; i++) {
                dataBytes += frameLengths[i];
            }
        }
        byte[] buffer = new byte[4096];
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
            if (fmtChunk != null) {
                os.write(new byte[]{'R', 'I', 'F', 'F'});
                // RIFF size = "WAVE" (4) + fmt chunk + data header (8) + data + pad byte. For
                // example, a 24-byte fmt chunk with 1001 data bytes gives 4 + 24 + 8 + 1001 + 1 =
                // 1038.
                writeInt(os, 4 + fmtChunk.length + 8 + dataBytes + (dataBytes & 1));
                os.write(new byte[]{'W', 'A', 'V', 'E'});
                os.write(fmtChunk);
                os.write(new byte[]{'d', 'a', 't', 'a'});
                // The data size excludes the pad byte.
                writeInt(os, dataBytes);
            }
            for (int r = 0; r < ranges.length; r += 2) {
                for (int i = ranges[r]; i < ranges[r + 1]; i++) {
                    // The buffer grows to fit the largest frame met so far and never shrinks.
                    if (buffer.length < frameLengths[i]) {
                        buffer = new byte[frameLengths[i]];
                    }
                    // Seeks for every frame, so frames do not need to lie next to each other in
                    // the source.
                    in.seek(frameOffsets[i]);
                    in.readFully(buffer, 0, frameLengths[i]);
                    os.write(buffer, 0, frameLengths[i]);
                }
            }
            // RIFF chunks end on an even byte, so an odd data length gets one zero byte.
            if (fmtChunk != null && (dataBytes & 1) != 0) {
                os.write(0);
            }
        }
    }

    /**
     * Writes the low 32 bits little-endian: 1038 = 0x40E is written as 0E 04 00 00.
     */
    private static void writeInt(OutputStream os, long value) throws IOException {
        for (int i = 0; i < 4; i++) {
            os.write((int) (value >> (8 * i)) & 0xFF);
        }
    }
}
