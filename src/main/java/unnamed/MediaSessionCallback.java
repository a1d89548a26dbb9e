/*
 * Forwards media session transport commands (play, pause, skip, seek) to the PlaybackService. Stop
 * goes to the same pause call as pause, with only a different tag string.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.bralaria.musicplayer.PlaybackService;

public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    private PlaybackService service;

    public MediaSessionCallback(PlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public final void onPlay() {
        service.play();
    }

    @Override
    public final void onPause() {
        service.pause("setCallback");
    }

    @Override
    public final void onSkipToNext() {
        // Both skip commands pass true to the service.
        service.skipToNext(true);
    }

    @Override
    public final void onSkipToPrevious() {
        service.skipToPrevious(true);
    }

    @Override
    public final void onStop() {
        service.pause("setCallback onStop");
    }

    @Override
    public final void onSeekTo(long pos) {
        // The long position is cast to int, which holds up to about 24.8 days in milliseconds.
        service.seekTo((int) pos);
    }
}
