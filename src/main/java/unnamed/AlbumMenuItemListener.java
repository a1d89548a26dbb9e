package unnamed;

import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

import com.bralaria.musicplayer.R;

/**
 * Handles the album popup menu. Edit tags opens a tag editor that reports back to the album list
 * fragment, and add to playlist opens a picker whose AlbumAddSongsCallback holds a reference to
 * that picker. Any other item returns false, meaning the click is not consumed.
 */
final class AlbumMenuItemListener implements OnMenuItemClickListener {
	private AlbumListFragment fragment;

	AlbumMenuItemListener(AlbumListFragment albumListFragment, AlbumDetails album) {
		this.fragment = albumListFragment;
		this.album = album;
	}

	private AlbumDetails album;

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		boolean result = true;
		TagEditorDialog dialog;

		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_edit_tags:
			dialog = TagEditorDialog.newInstance(album);
			dialog.listener = fragment;
			dialog.show(fragment.getChildFragmentManager(), "edit_album_tags");
			break;
		case R.id.action_add_to_playlist:
			PlaylistPickerDialog playlists = PlaylistPickerDialog.newInstance();
			// The picker is handed to its own callback so it can be shown again after a new
			// playlist is created.
			playlists.listener = new AlbumAddSongsCallback(fragment, album,
					playlists);
			playlists.show(fragment.getChildFragmentManager(), "pick_playlist");

			break;
		default:
			result = false;
			break;
		}

		return result;
	}

}
