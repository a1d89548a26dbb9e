/*
 * Handles the playlist picker for a single folder-browser song. Picking a playlist adds the song
 * via BitmapDecoder.addSongToPlaylist, and choosing to create one opens a create dialog whose
 * CreatePlaylistListener2 callback reopens this picker.
 */
package unnamed;

final class PlaylistPickListener implements PlaylistPickerCallback {

    private Song song;
    final PlaylistPickerDialog pickerDialog;
    final FolderBrowserFragment fragment;

    PlaylistPickListener(FolderBrowserFragment fragment, Song song, PlaylistPickerDialog pickerDialog) {
        this.fragment = fragment;
        this.song = song;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onPlaylistPicked(IdLabelPair playlist) {
        try {
            // Exceptions are printed and not rethrown.
            BitmapDecoder.addSongToPlaylist(this.fragment.activity, playlist.id, this.song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreatePlaylist() {

        CreatePlaylistDialog playlistDialog = CreatePlaylistDialog.newInstance(this.fragment.getActivity());
        playlistDialog.listener = new CreatePlaylistListener2(this);
        playlistDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
