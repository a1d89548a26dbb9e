/*
 * Pauses the playback service when a headset is unplugged. On the app's noisy-audio action it
 * toggles instead: pause if playing, otherwise play when the service reports it is ready.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralaria.musicplayer.PlaybackService;

public final class HeadsetNoisyReceiver extends BroadcastReceiver {
    private PlaybackService service;

    public HeadsetNoisyReceiver(PlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The plug event is acted on only while playing. A state extra other than 1, or a missing
        // one (default 0), counts as unplugged.
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && service.playing) {
            // Headset unplugged
            if (intent.getIntExtra("state", 0) != 1) {
                service.pause("onReceive");
            }
        } else if (intent.getAction().equals("com.music.mp3player.musicplayer.AUDIO_BECOMING_NOISY")) {
            if (service.playing) {
                service.pause("com.music.mp3player.musicplayer.AUDIO_BECOMING_NOISY");
            } else if (service.isReady()) {
                service.play();
            }
        }
    }
}
