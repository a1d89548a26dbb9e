/*
 * Handles the playlist picker for one song. Picking a playlist adds the song to it by id. Choosing
 * to create a playlist opens the create dialog, whose callback shows this same picker again.
 */
package unnamed;

final class PlaylistPickListener2 implements PlaylistPickerCallback {
	final SongListFragment fragment;
	private Song song;
	final PlaylistPickerDialog pickerDialog;


	PlaylistPickListener2(SongListFragment songListFragment, Song song, PlaylistPickerDialog playlistPickerDialog) {
		this.fragment = songListFragment;
		this.song = song;
		this.pickerDialog = playlistPickerDialog;
	}

	public final void onPlaylistPicked(IdLabelPair playlist) {
		ActivityHelper.addToPlaylist(this.fragment.getActivity(), playlist.id, this.song);
	}

	public final void onCreatePlaylist() {
		CreatePlaylistDialog createDialog = CreatePlaylistDialog.newInstance(this.fragment.getActivity());
		createDialog.listener = new PlaylistCreatedListener(this);
		createDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "create_playlist");
	}
}
