/*
 * Prepares a MediaPlayer for the activity's file on a background thread and hands it to the
 * activity once it is ready; if the file cannot be opened or prepared, a read error is reported
 * instead.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.io.IOException;

public final class AudioLoaderThread extends Thread {
    final RingtoneEditActivity activity;

    public AudioLoaderThread(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        System.out.println("Seek test done, creating media player.");

        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(RingtoneEditActivity.getFile(activity).getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            RingtoneEditActivity.setPlayer(activity, player);
        } catch (IOException ex) {
            // The failed player is released first so it frees its resources, and the alert is
            // posted through the handler rather than shown from this thread.
            player.release();
            RingtoneEditActivity.getHandler(activity).post(new ReadErrorRunnable(this, ex));
        }
    }
}
