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
		// Deletes the song through the activity, then reloads so the list reflects the
		// deletion.
		playback.fragment.activity.deleteSong(song);
		playback.fragment.reloadContent();
	}
}
