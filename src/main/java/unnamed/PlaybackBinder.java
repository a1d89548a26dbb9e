/*
 * Binder handed to bound clients. Each getService call first records an access on the service
 * through markAccessed, then returns the service.
 */
package unnamed;

import android.os.Binder;

import com.bralaria.musicplayer.PlaybackService;

public final class PlaybackBinder extends Binder {
    private PlaybackService service;

    public PlaybackBinder(PlaybackService playbackService) {
        this.service = playbackService;
    }

    public final PlaybackService getService() {
        PlaybackService.markAccessed(service);
        return service;
    }
}
