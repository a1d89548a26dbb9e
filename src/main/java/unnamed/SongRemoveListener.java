package unnamed;

final class SongRemoveListener implements ConfirmListener {
	private SongActionHandler playback;
	private Song song;

	SongRemoveListener(SongActionHandler songActionHandler, Song song) {
			this.playback = songActionHandler;
			this.song = song;
	}

	@Override
	public final void onConfirm() {
		// Removes the song through the fragment's adapter, then reloads so the list reflects the
		// deletion.
		playback.fragment.songAdapter.deleteSong(song);
		playback.fragment.reloadArtists();
	}
}
