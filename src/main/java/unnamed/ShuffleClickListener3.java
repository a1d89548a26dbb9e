/*
 * Plays the adapter's current songs shuffled through the activity when the list's shuffle header
 * fires, and does nothing while detached.
 */
package unnamed;

final class ShuffleClickListener3 implements ShuffleListener {
	private SongListFragment fragment;


	public ShuffleClickListener3(SongListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onShuffle() {
		if (fragment.activity != null) {
			fragment.activity.playAll(fragment.adapter.songs, true);
		}
	}
}
