/*
 * Adds one song to the chosen playlist from the song list fragment. When the user asks for a new
 * playlist instead, it opens CreatePlaylistDialog with an AlbumCreatePlaylistListener, which uses
 * the package-visible albumFragment and playlistPicker fields to show this picker again.
 */
package unnamed;

final class AlbumSongPlaylistCallback implements PlaylistPickerCallback {

	final SongListFragment albumFragment;
	private Song song;
	final PlaylistPickerDialog playlistPicker;

	AlbumSongPlaylistCallback(
			SongListFragment songListFragment, Song song,
			PlaylistPickerDialog playlistPicker) {
			this.albumFragment = songListFragment;
			this.song = song;
			this.playlistPicker = playlistPicker;
	}

	@Override
	public final void onPlaylistPicked(IdLabelPair playlist) {
		ActivityHelper.addSongToPlaylist(albumFragment.getActivity(), playlist.id, song);
	}

	@Override
	public final void onCreatePlaylist() {
		CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(albumFragment.getActivity());
		dialog.listener = new AlbumCreatePlaylistListener(this);
		dialog.show(albumFragment.getActivity().getSupportFragmentManager(), "create_playlist");
	}
}
