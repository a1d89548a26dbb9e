/*
 * Runnable that copies the MediaPlayer's current position into the seek bar and the position text.
 * It then reposts itself on the activity's handler every 500 ms.
 */
package unnamed;

import com.bralaria.musicplayer.PlayUrlActivity;

final class ProgressUpdater implements Runnable {
    private StreamPreparedListener owner;

    ProgressUpdater(StreamPreparedListener streamPreparedListener) {
        this.owner = streamPreparedListener;
    }

    @Override
    public final void run() {
        if (PlayUrlActivity.getMediaPlayer(owner.activity) != null) {
            int currentPosition = PlayUrlActivity.getMediaPlayer(owner.activity).getCurrentPosition();
            PlayUrlActivity.getSeekBar(owner.activity).setProgress(currentPosition);
            PlayUrlActivity.getPositionText(owner.activity).setText(MusicUtils.formatDuration(currentPosition));
        }
        // Reposting happens even when the player is null, so the loop keeps going whatever the
        // player's state.
        PlayUrlActivity.getHandler(owner.activity).postDelayed(this, 500);
    }
}
