/*
 * After tags are edited on the artist screen, shows a success toast and, when the fragment's
 * adapter exists, tells it to redraw its rows.
 */
package unnamed;

import android.widget.Toast;

import com.bralaria.musicplayer.R;

final class ArtistTagsListener implements TagEditCallback {
	private ArtistFragment fragment;

	ArtistTagsListener(ArtistFragment artistFragment) {
			this.fragment = artistFragment;
	}

	@Override
	public final void onTagsEdited() {
		Toast.makeText(fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();
		if (fragment.songAdapter != null) {
			fragment.songAdapter.notifyDataSetChanged();
		}
	}
}
