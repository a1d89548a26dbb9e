/*
 * Plays the adapter's songs starting at the tapped position when the row's button_img view is
 * clicked, then redraws the rows.
 */
package unnamed;

import android.view.View;

final class SongClickListener implements OnItemClickListener {

	private SongListFragment fragment;


	public SongClickListener(SongListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(int position, View view) {
		// Negative positions are ignored, and clicks on any other view id do nothing.
		if (position >= 0) {
			switch (view.getId()) {
				case com.bralaria.musicplayer.R.id.button_img:
					if (this.fragment.activity != null) {
						this.fragment.activity.playSongs(this.fragment.adapter.songs, position);
						this.fragment.adapter.notifyDataSetChanged();
						break;
					}
					break;
			}
		}
	}
}
