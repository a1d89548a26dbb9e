/*
 * On a playback error, closes the loading dialog if it is showing and disables the play and stop
 * buttons.
 */
package unnamed;

import android.media.MediaPlayer;

import com.bralaria.musicplayer.PlayUrlActivity;

public final class StreamErrorListener implements MediaPlayer.OnErrorListener {
    private PlayUrlActivity activity;

    public StreamErrorListener(PlayUrlActivity playUrlActivity) {
        this.activity = playUrlActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (!(PlayUrlActivity.getProgressDialog(activity) == null || !PlayUrlActivity.getProgressDialog(activity).isShowing())) {
            PlayUrlActivity.getProgressDialog(activity).dismiss();
            // Nulling the reference makes later checks, such as the one in the prepared listener,
            // treat the dialog as gone.
            PlayUrlActivity.setProgressDialog(activity, null);
        }
        PlayUrlActivity.getPlayButton(activity).setEnabled(false);
        PlayUrlActivity.getStopButton(activity).setEnabled(false);
        // Returning false leaves the error unhandled, so MediaPlayer then calls its
        // OnCompletionListener.
        return false;
    }
}
