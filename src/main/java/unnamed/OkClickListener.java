/*
 * Checks the tag editor's title, artist and year fields when OK is clicked. If they pass, it gives
 * the album, the cover path and the trimmed values to the dialog's save listener and dismisses the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.R;

final class OkClickListener implements View.OnClickListener {

	private TagEditorDialog dialog;


	public OkClickListener(TagEditorDialog tagEditorDialog) {
		this.dialog = tagEditorDialog;
	}

	public final void onClick(View view) {
		String title = this.dialog.titleField.getText().toString().trim();
		// Only the first invalid field gets an error
		boolean hasError = true;
		if (title.equals("")) {
			this.dialog.titleField.setError(this.dialog.getActivity().getString(R.string.title_edit_tag_empty));
		} else if (!title.equals(this.dialog.album.title) && AlbumLoader.createForArtist(this.dialog.getActivity(), "").hasAlbum(title)) {
			this.dialog.titleField.setError(this.dialog.getActivity().getString(R.string.name_is_exist));
		} else if (this.dialog.artistField.getText().toString().trim().equals("")) {
			this.dialog.artistField.setError(this.dialog.getActivity().getString(R.string.artist_edit_tag_empty));
		} else if (this.dialog.yearField.getText().toString().trim().equals("")) {
			this.dialog.yearField.setError(this.dialog.getActivity().getString(R.string.year_edit_tag_empty));
		} else {
			hasError = false;
		}
		// If there is an error the dialog stays open so the user can correct the marked field.
		if (!hasError) {
			// The save call is skipped when the listener or any field is null, but the dialog is
			// still dismissed.
			if (!(this.dialog.listener == null || this.dialog.titleField == null || this.dialog.artistField == null || this.dialog.yearField == null)) {
				this.dialog.listener.onTagsSaved(this.dialog.album, this.dialog.coverPath, this.dialog.titleField.getText().toString().trim(), this.dialog.artistField.getText().toString().trim(), this.dialog.yearField.getText().toString().trim());
			}
			this.dialog.dismiss();
		}
	}
}
