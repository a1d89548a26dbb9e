/*
 * Once a playlist has been created, shows the handler's playlist picker again for the same song
 * and sends a broadcast carrying the create-playlist action given below.
 */
package unnamed;

import android.content.Intent;

final class PlaylistCreateListener implements CreatePlaylistCallback {
    private PlaybackPlaylistDialogHandler handler;

    PlaylistCreateListener(PlaybackPlaylistDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onPlaylistCreated() {
        this.handler.pickerDialog.show(this.handler.activity.getSupportFragmentManager(), "pick_playlist");
        this.handler.activity.sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
