/*
 * After confirmation, deletes the held song through the fragment's activity and then reloads the
 * fragment's list.
 */
package unnamed;

final class DeleteConfirmListener4 implements ConfirmListener {
	private SongMenuListener2 owner;
	private Song song;


	public DeleteConfirmListener4(SongMenuListener2 songMenuListener2, Song song) {
		this.owner = songMenuListener2;
		this.song = song;
	}

	public final void onConfirm() {
		this.owner.fragment.activity.deleteSong(this.song);
		this.owner.fragment.reloadContent();
	}
}
