package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bralaria.musicplayer.R;

/**
 * Draws a sound file's frame gains, one column per pixel, coloured by the play mode: the selection
 * [startPixel, endPixel) is kept (mode 0), removed (mode 1) or repeated (mode 2). Pixel positions
 * depend on the zoom level; offset is the first pixel shown.
 */
public class WaveformView extends View {
    /**
     * Pixels per frame at each zoom level. Level 6, the default, is one pixel per frame.
     */
    private static final double[] ZOOM_FACTORS = {1 / 64.0, 1 / 32.0, 1 / 16.0, 1 / 8.0, 1 / 4.0, 1 / 2.0, 1, 2, 4};

    public int startPixel;
    public int endPixel;
    public int playheadPixel;
    private int offset;
    private int zoomLevel = 6;
    private int colorMask;
    private int numFrames;
    private double framesPerSecond = 1;
    private float[] gains;
    private final Paint keptPaint = new Paint();
    private final Paint droppedPaint = new Paint();
    private final Paint repeatedPaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        keptPaint.setColor(getResources().getColor(R.color.ringtone_wave_kept));
        droppedPaint.setColor(getResources().getColor(R.color.ringtone_wave_dropped));
        repeatedPaint.setColor(getResources().getColor(R.color.ringtone_wave_repeated));
    }

    /** Takes the file's gains and picks the closest zoom level at which the whole file fits the screen. */
    public void setSoundFile(SoundFile soundFile) {
        numFrames = soundFile.getNumFrames();
        framesPerSecond = (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
        int[] frameGains = soundFile.getFrameGains();
        // Starting at 1 avoids dividing by zero for an all-silent file and scales the loudest
        // frame to 1.0.
        int max = 1;
        for (int i = 0; i < numFrames; i++) {
            max = Math.max(max, frameGains[i]);
        }
        gains = new float[numFrames];
        for (int i = 0; i < numFrames; i++) {
            gains[i] = (float) frameGains[i] / max;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        zoomLevel = 0;
        // Takes the largest factor at which the file fits the display width, or level 0 if none
        // does. With 10 000 frames on 1080 px, 1/16 gives 625 and fits, 1/8 gives 1250 and does
        // not, so the level is 2.
        while (zoomLevel + 1 < ZOOM_FACTORS.length && numFrames * ZOOM_FACTORS[zoomLevel + 1] <= width) {
            zoomLevel++;
        }
        offset = 0;
        invalidate();
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /** Changes the zoom, moving the marker, playhead and scroll positions to the same times. */
    public void setZoomLevel(int level) {
        level = Math.max(0, Math.min(ZOOM_FACTORS.length - 1, level));
        // The old length is read before zoomLevel changes, so markers at the old end can be moved
        // to the new end.
        int oldMax = maxPos();
        double ratio = ZOOM_FACTORS[level] / ZOOM_FACTORS[zoomLevel];
        zoomLevel = level;
        startPixel = rescale(startPixel, oldMax, ratio);
        endPixel = rescale(endPixel, oldMax, ratio);
        playheadPixel = rescale(playheadPixel, oldMax, ratio);
        // Keeps the time at the view's centre in the centre.
        setOffset((int) ((offset + getWidth() / 2) * ratio) - getWidth() / 2);
    }

    private int rescale(int pixel, int oldMax, double ratio) {
        // Rounds to the nearest pixel. A pixel at or past the old end snaps to the new end, so
        // rounding cannot pull an end marker short.
        return pixel >= oldMax ? maxPos() : Math.min(maxPos(), (int) (pixel * ratio + 0.5));
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOM_FACTORS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomIn() {
        setZoomLevel(zoomLevel + 1);
    }

    public void zoomOut() {
        setZoomLevel(zoomLevel - 1);
    }

    /** The waveform's length in pixels at the current zoom. */
    public int maxPos() {
        return (int) (numFrames * ZOOM_FACTORS[zoomLevel]);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / (ZOOM_FACTORS[zoomLevel] * framesPerSecond);
    }

    public int pixelsToMillisecs(int pixels) {
        // At level 6 with 44100 Hz and 1152 samples per frame (38.28 frames/s), 100 px is 2612 ms.
        return (int) (1000 * pixelsToSeconds(pixels) + 0.5);
    }

    public int pixelsToMillis(int pixels) {
        return pixelsToMillisecs(pixels);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond * ZOOM_FACTORS[zoomLevel] + 0.5);
    }

    public int millisecsToPixels(int millisecs) {
        return secondsToPixels(millisecs / 1000.0);
    }

    /** The frame at a pixel; the end of the waveform is the end of the file. */
    public int pixelsToFrames(int pixels) {
        // At or past the end gives numFrames, so a selection to the end reaches the last frame
        // even though maxPos truncates.
        return pixels >= maxPos() ? numFrames : (int) (pixels / ZOOM_FACTORS[zoomLevel] + 0.5);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int pixels) {
        // The view never scrolls past the end. A waveform narrower than the view gets offset 0.
        offset = Math.max(0, Math.min(pixels, maxPos() - getWidth()));
        invalidate();
    }

    /** Scrolls so that the given pixel is in the middle of the view. */
    public void setScrollPosition(int pixel) {
        setOffset(pixel - getWidth() / 2);
    }

    public void setParameters(int start, int end, int playhead) {
        startPixel = start;
        endPixel = end;
        playheadPixel = playhead;
        invalidate();
    }

    public void setColorMask(int mode) {
        colorMask = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gains == null) {
            return;
        }
        float middle = getHeight() / 2f;
        double factor = ZOOM_FACTORS[zoomLevel];
        for (int x = 0; x < getWidth() && x + offset < maxPos(); x++) {
            int pixel = x + offset;
            // Each column shows the loudest frame it covers. Above 1:1 a frame spans several
            // columns; from + 1 makes each column read at least one frame. At factor 2, pixel 5
            // reads frame 2.
            int from = (int) (pixel / factor);
            int to = Math.min(numFrames, Math.max(from + 1, (int) ((pixel + 1) / factor)));
            float gain = 0;
            for (int i = from; i < to; i++) {
                gain = Math.max(gain, gains[i]);
            }
            boolean selected = pixel >= startPixel && pixel < endPixel;
            // Outside the selection: dropped in mode 0, kept otherwise. Inside: dropped in mode 1,
            // repeated in mode 2, kept otherwise.
            Paint paint = !selected ? (colorMask == 0 ? droppedPaint : keptPaint)
                    : colorMask == 1 ? droppedPaint : colorMask == 2 ? repeatedPaint : keptPaint;
            // The + 1 leaves a one-pixel line for silent columns.
            canvas.drawLine(x, middle - gain * middle, x, middle + gain * middle + 1, paint);
        }
    }
}
