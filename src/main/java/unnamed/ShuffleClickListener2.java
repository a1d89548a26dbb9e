/*
 * When the view with id action_shuffle is clicked, passes the adapter's songs to
 * MainActivity.playSongs with true; clicks on other views, and clicks while the fragment has no
 * MainActivity, are ignored.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.R;

final class ShuffleClickListener2 implements View.OnClickListener {
	private ArtistFragment fragment;

	ShuffleClickListener2(ArtistFragment artistFragment) {
			this.fragment = artistFragment;
	}

	@Override
	public final void onClick(final View pView) {
		switch (pView.getId()) {
		case R.id.action_shuffle:
			if (fragment.mainActivity != null) {
				fragment.mainActivity.playSongs(fragment.songAdapter.songs, true);
			}
			break;
		}
	}
}
