/*
 * Handles the playlist picker for one song. Picking a playlist adds the song to it through
 * BitmapDecoder.addToPlaylist, and asking for a new playlist opens a create dialog whose listener
 * reopens this picker afterwards.
 */
package unnamed;

import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class PlaybackPlaylistDialogHandler implements PlaylistPickCallback {

    /**
     * Package-visible so PlaylistCreateListener can reach the activity and the picker.
     */
    final PlaybackActivity activity;
    final PlaylistPickerDialog pickerDialog;
    private Song song;

    public PlaybackPlaylistDialogHandler(PlaybackActivity activity, Song song, PlaylistPickerDialog pickerDialog) {
        this.activity = activity;
        this.pickerDialog = pickerDialog;
        this.song = song;
    }


    @Override
    public final void onPlaylistPicked(IdLabelPair playlist) {
        BitmapDecoder.addToPlaylist(this.activity, playlist.id, this.song);
    }

    @Override
    public final void onCreatePlaylist() {
        CreatePlaylistDialog d = CreatePlaylistDialog.newInstance(this.activity);
        d.listener = new PlaylistCreateListener(this);
        d.show(this.activity.getSupportFragmentManager(), "create_playlist");
    }
}
