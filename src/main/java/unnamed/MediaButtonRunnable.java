/*
 * When run, sets MediaButtonIntentReceiver's static ignore-media-button flag to true. The receiver
 * passed in is not stored.
 */
package unnamed;

import com.bralaria.musicplayer.MediaButtonIntentReceiver;

public final class MediaButtonRunnable implements Runnable {
    public MediaButtonRunnable(MediaButtonIntentReceiver mediaButtonIntentReceiver) {
    }

    @Override
    public final void run() {
        MediaButtonIntentReceiver.setIgnoreMediaButton(true);
    }
}
