/*
 * Reads the sample MP3 and WAV files through the sound-file reader, checks their frame counts and
 * rates, then writes frame ranges back out and checks the result with jaudiotagger or javax.sound.
 * Broken or missing files must throw IOException, and unknown extensions must give null. The last
 * test checks that the progress listener is called and that it can stop a read early.
 */
package unnamed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.sound.sampled.AudioSystem;

import org.jaudiotagger.audio.AudioFileIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The sound-file reader and writer on the sample MP3 and WAV files and on broken ones. */
public class RingtoneFileTest {
    /**
     * A path relative to the working directory where the tests run.
     */
    private static final File MEDIA = new File("stubs/media");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The listener returns true on every progress report so the whole file is read; the last test
     * shows that false stops early.
     */
    private static SoundFile read(File f) throws IOException {
        return AudioFileUtils.readFile(f.getPath(), fraction -> true);
    }

    @Test
    public void mp3FramesAreReadAndRangesWrittenAsAPlayableMp3() throws Exception {
        SoundFile mp3 = read(new File(MEDIA, "city_rain.mp3"));
        // 8 kHz MPEG 2.5 layer III: 576 samples a frame, the LAME info frame not counted
        assertEquals(8000, mp3.getSampleRate());
        assertEquals(576, mp3.getSamplesPerFrame());
        // Frames times 576 samples over 8000 Hz gives seconds, so about 93 frames make the 6.7 s
        // file.
        assertEquals(6.7, mp3.getNumFrames() * 576 / 8000.0, 0.1);
        assertTrue(Arrays.stream(mp3.getFrameGains()).max().getAsInt() > 0);

        File one = tmp.newFile("one.mp3");
        // Reading the output back gives 30 frames, so the arguments are a start frame and a frame
        // count: 30 frames from frame 10.
        mp3.writeSegment(one, 10, 30);
        assertEquals(30, read(one).getNumFrames());
        // 30 frames are 30 × 576 / 8000 = 2.16 s.
        assertEquals(30 * 576 / 8000.0, AudioFileIO.read(one).getAudioHeader().getPreciseTrackLength(), 0.1);

        // a second range follows the first; ranges are cut at the end of the file
        File two = tmp.newFile("two.mp3");
        // 20 frames from the start, then 50 asked from 10 before the end; only 10 remain, so 20 +
        // 10 = 30 frames.
        mp3.writeFadedSegment(two, 0, 20, mp3.getNumFrames() - 10, 50);
        assertEquals(30, AudioFileUtils.scanFile(two.getPath(), fraction -> true).getNumFrames());
    }

    @Test
    public void wavBlocksAreReadAndRangesWrittenAsAValidWav() throws Exception {
        File source = new File(MEDIA, "blue_hour.wav");
        SoundFile wav = read(source);
        assertEquals(4000, wav.getSampleRate());
        long samples = AudioSystem.getAudioInputStream(source).getFrameLength();
        // A WAV frame is a block of 1024 samples, with the last block rounded up, so 2500 samples
        // would give 3 frames.
        assertEquals((samples + 1023) / 1024, wav.getNumFrames());

        File out = tmp.newFile("out.wav");
        // Writes blocks 0 to 2, then the last two blocks, whose final one may be partial.
        wav.writeFadedSegmentAlt(out, 0, 3, wav.getNumFrames() - 2, 2);
        long written = AudioSystem.getAudioInputStream(out).getFrameLength();
        // Three whole blocks plus every sample from the start of block n − 2 to the end of the
        // file.
        assertEquals(3 * 1024 + samples - (wav.getNumFrames() - 2) * 1024, written);
        // Comparing the format strings checks that the written file keeps the source's rate,
        // channels and sample layout.
        assertEquals(AudioSystem.getAudioFileFormat(source).getFormat().toString(),
                AudioSystem.getAudioFileFormat(out).getFormat().toString());
    }

    @Test
    public void brokenFilesThrowAndUnknownExtensionsGiveNull() throws Exception {
        byte[] noise = new byte[4000];
        // The fixed seed makes the noise bytes the same on every run.
        new Random(7).nextBytes(noise);
        File mp3 = tmp.newFile("noise.mp3");
        Files.write(mp3.toPath(), noise);
        File wav = tmp.newFile("noise.wav");
        Files.write(wav.toPath(), noise);
        // a WAV whose data chunk comes without a format chunk
        File headless = tmp.newFile("headless.wav");
        // A RIFF header of size 12 and a WAVE tag, then a 4-byte data chunk, with no fmt chunk
        // before it.
        Files.write(headless.toPath(), new byte[]{'R', 'I', 'F', 'F', 12, 0, 0, 0, 'W', 'A', 'V', 'E', 'd', 'a', 't', 'a', 4, 0, 0, 0, 1, 2, 3, 4});
        // The missing file must also fail with IOException rather than any other exception.
        for (File broken : new File[]{mp3, wav, headless, new File(tmp.getRoot(), "missing.mp3")}) {
            try {
                read(broken);
                fail(broken.getName() + " was read");
            } catch (IOException expected) {
            }
        }
        // An unknown extension and a name with no extension give null instead of throwing; both
        // files are empty.
        assertNull(read(tmp.newFile("notes.ogg")));
        assertNull(read(tmp.newFile("README")));
    }

    @Test
    public void readingReportsProgressAndStopsWhenTold() throws Exception {
        List<Double> reported = new ArrayList<>();
        SoundFile all = AudioFileUtils.readFile(new File(MEDIA, "slow_rise.mp3").getPath(), f -> reported.add(f));
        // The last fraction reported is exactly 1.0 when the whole file is read.
        assertEquals(1.0, reported.get(reported.size() - 1), 0);
        // Returning false stops the read early, so some frames are read but fewer than in the full
        // read.
        SoundFile part = AudioFileUtils.readFile(new File(MEDIA, "slow_rise.mp3").getPath(), f -> false);
        assertTrue(part.getNumFrames() > 0 && part.getNumFrames() < all.getNumFrames());
    }
}
