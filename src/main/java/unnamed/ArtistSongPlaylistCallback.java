/*
 * Adds one song to the playlist picked on the artist screen. Choosing to create a playlist opens
 * CreatePlaylistDialog in the activity's fragment manager with an ArtistCreatePlaylistListener,
 * which reads the package-visible artistFragment and playlistPicker fields to show this picker
 * again.
 */
package unnamed;

final class ArtistSongPlaylistCallback implements PlaylistPickerCallback {

	final ArtistFragment artistFragment;
	private Song song;
	final PlaylistPickerDialog playlistPicker;

	ArtistSongPlaylistCallback(ArtistFragment artistFragment, Song song,
			PlaylistPickerDialog playlistPicker) {
			this.artistFragment = artistFragment;
			this.song = song;
			this.playlistPicker = playlistPicker;
	}

	@Override
	public final void onPlaylistPicked(IdLabelPair playlist) {
		ActivityHelper.addSongToPlaylist(artistFragment.getActivity(), playlist.id,
				song);
	}

	@Override
	public final void onCreatePlaylist() {
		CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(artistFragment
				.getActivity());
		dialog.listener = new ArtistCreatePlaylistListener(this);
		dialog.show(artistFragment.getActivity().getSupportFragmentManager(),
				"create_playlist");
	}
}
