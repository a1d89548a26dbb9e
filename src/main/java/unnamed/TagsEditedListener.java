/*
 * After tags are edited, shows a success toast and reloads the owning fragment's song list.
 */
package unnamed;

import android.widget.Toast;

import com.bralaria.musicplayer.R;

final class TagsEditedListener implements TagEditCallback {
	private SongListFragment fragment;


	TagsEditedListener(SongListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onTagsEdited() {
		Toast.makeText(fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();
		fragment.reloadContent();
	}
}
