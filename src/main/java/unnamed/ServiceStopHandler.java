/*
 * Stops the PlaybackService on any message, but only when it is not playing and hasClients is
 * false. The message contents are ignored. stopSelf with the last start id does nothing if a newer
 * start request has arrived.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bralaria.musicplayer.PlaybackService;

public final class ServiceStopHandler extends Handler {
    private PlaybackService service;

    public ServiceStopHandler(PlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!service.playing && !PlaybackService.hasClients(service)) {
            service.stopSelf(PlaybackService.getLastStartId(service));
        }
    }
}
