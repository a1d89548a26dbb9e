/*
 * Maps Android audio-focus changes onto a PlaybackService. A resume-on-focus flag kept in the
 * service records whether a transient loss interrupted playback, so a later gain knows whether to
 * resume.
 */
package unnamed;

import android.media.AudioManager;
import android.util.Log;

import com.bralaria.musicplayer.PlaybackService;

/**
 * Reacts to audio focus: resumes or restores volume on gain, pauses on a loss, ducks where it
 * may.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private PlaybackService service;

    public AudioFocusListener(PlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        Log.i("onAudioFocusChange", focusChange + " check");
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i("AUDIOFOCUS_GAIN", service.playing + " : " + PlaybackService.shouldResumeOnFocus(service));
                // Resumes only when a transient loss paused playback. The flag is then cleared so
                // a later gain does not resume again.
                if (!service.playing && PlaybackService.shouldResumeOnFocus(service)) {
                    service.resume();
                    PlaybackService.setResumeOnFocus(service, false);
                }
                // Full volume is restored on every gain. This undoes the 0.1 duck level even when
                // playback was never paused.
                PlaybackService.getMediaPlayer(service).setVolume(1.0f, 1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (service.playing) {
                    service.pause("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    // Setting the flag after the pause marks this pause as one the next
                    // AUDIOFOCUS_GAIN should undo.
                    PlaybackService.setResumeOnFocus(service, true);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducks both channels to a tenth of full volume instead of pausing. The next gain
                // sets the volume back to 1.0.
                if (service.playing) PlaybackService.getMediaPlayer(service).setVolume(0.1f, 0.1f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Another player took focus for good: pause and do not resume on a later gain.
                if (service.playing) service.pause("onAudioFocusChange AUDIOFOCUS_LOSS");
                break;
            // Any other focus code is ignored.
            default:
                return;
        }
    }
}
