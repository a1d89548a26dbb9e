/*
 * Handles the playlist picker for a batch of folder-browser songs. Picking an existing playlist
 * adds every song through BitmapDecoder.addSongsToPlaylist, and asking for a new playlist opens a
 * create dialog whose callback reopens this same picker.
 */
package unnamed;

import java.util.List;

final class AddToPlaylistListener implements PlaylistPickerCallback {

    final FolderBrowserFragment fragment;
    /**
     * Kept raw and passed unchanged to addSongsToPlaylist once a playlist is picked.
     */
    private List songs;
    final PlaylistPickerDialog pickerDialog;

    AddToPlaylistListener(FolderBrowserFragment fragment, List<Song> songs, PlaylistPickerDialog pickerDialog) {
        this.fragment = fragment;
        this.songs = songs;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final void onPlaylistPicked(IdLabelPair playlist) {
        try {
            // Exceptions are printed and not rethrown, so the picker closes either way.
            BitmapDecoder.addSongsToPlaylist(this.fragment.activity, playlist.id, this.songs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCreatePlaylist() {
        CreatePlaylistDialog playlistDialog = CreatePlaylistDialog.newInstance(this.fragment.getActivity());
        // The callback holds this listener so it can reach pickerDialog and fragment after the
        // playlist exists.
        playlistDialog.listener = new CreatePlaylistAddListener(this);
        playlistDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "create_playlist");
    }
}
