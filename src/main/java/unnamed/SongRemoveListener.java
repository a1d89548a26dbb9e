package unnamed;

final class SongRemoveListener implements ConfirmListener {
	private SongActionHandler handler;
	private Song song;

	SongRemoveListener(SongActionHandler songActionHandler, Song song) {
			this.handler = songActionHandler;
			this.song = song;
	}

	@Override
	public final void onConfirm() {
		// Deletes the song through the activity, then reloads so the list reflects the
		// deletion.
		handler.fragment.activity.deleteSong(song);
		handler.fragment.reloadContent();
	}
}
