/*
 * Pauses a PlaybackService while a call rings or is active, and resumes it when the phone goes
 * idle. The service's force-paused flag makes sure only playback that a call interrupted is
 * resumed.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bralaria.musicplayer.PlaybackService;

public final class CallStateListener extends PhoneStateListener {
    private PlaybackService service;

    public CallStateListener(PlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d("isForcePause", "" + PlaybackService.isForcePaused(service));
                // Clearing the flag after resuming means a second idle event, or an idle event
                // with no call before it, does nothing.
                if (PlaybackService.isForcePaused(service)) {
                    service.resume();
                    PlaybackService.setForcePaused(service, false);
                }
                Log.d("onCallStateChanged", "CALL_STATE_IDLE");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                // The flag is set only when it was playing, so only interrupted playback resumes.
                if (service.isPlaying()) {
                    PlaybackService.setForcePaused(service, true);
                }
                // pause is called even when nothing is playing. In that case the flag stays false,
                // so the idle state will not start playback.
                service.pause("onCallStateChanged CALL_STATE_RINGING");
                break;
            // Other call states are ignored.
            default:
                break;
        }
    }
}
