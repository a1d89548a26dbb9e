/*
 * A dialog fragment that asks for a playlist name, used to create a playlist or, when isRename is
 * set with a playlist, to rename one. Its OK and cancel buttons get listeners that hold this
 * fragment and the built dialog, and the OK listener also gets the text field.
 * validatePlaylistName checks a name against the playlist table. The caller sets listener, and for
 * renames also playlist and isRename, before the dialog is built.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

public final class CreatePlaylistDialog extends DialogFragment {
	public CreatePlaylistCallback listener;
	public IdLabelPair playlist;
	/**
	 * When this is true and playlist is non-null, the dialog gets the rename title, the field
	 * starts with the current label, and keeping that label passes validation.
	 */
	public boolean isRename = false;

	// Returns the trimmed name, or an empty string when it is empty or already taken
	static String validatePlaylistName(CreatePlaylistDialog dialog, EditText editText) {
		String name = editText.getText().toString().trim();
		if (name.equals("")) {
			editText.setError(editText.getContext().getString(R.string.playlistNameEmpty));
			name = "";
		} else if (!dialog.isRename || dialog.playlist == null || !name.equals(dialog.playlist.label)) {
			PlaylistDatabase database = PlaylistDatabase.getInstance(dialog.getActivity());
			// At most one row (limit "1") is fetched whose playlist_name equals the name, and any
			// such row means the name is taken.
			Cursor cursor = database.getDatabase()
					.query("playlist", PlaylistDatabase.playlistColumns, "playlist_name= ?", new String[]{name}, null, null, null, "1");
			boolean exists = cursor != null && cursor.moveToFirst();
			if (cursor != null) {
				cursor.close();
			}
			database.closeDatabase();
			if (exists) {
				editText.setError(editText.getContext().getString(R.string.playlistNameExist));
				name = "";
			}
		}
		return name;
	}

	/**
	 * The argument is not read, so the fragment starts with default fields and the caller sets
	 * listener and the rename state.
	 */
	public static CreatePlaylistDialog newInstance(Object obj) {
		return new CreatePlaylistDialog();
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public final Dialog onCreateDialog(Bundle bundle) {
		// Because attachToRoot is false, the throwaway LinearLayout only supplies layout params
		// and the view is not attached to it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_playlist_dialog, new LinearLayout(getActivity()), false);
		EditText editText = (EditText) view.findViewById(R.id.playlist_name);
		if (this.isRename && this.playlist != null) {
			((TextView) view.findViewById(R.id.tv_title)).setText(getActivity().getString(R.string.rename_playlist));
			editText.setText(this.playlist.label);
			editText.requestFocus(View.FOCUS_UP);
		}
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
		dialog.show();
		view.findViewById(R.id.action_ok).setOnClickListener(new PlaylistNameOkListener(this, editText, dialog));
		view.findViewById(R.id.action_cancel).setOnClickListener(new PlaylistDialogCancelListener(this, dialog));
		return dialog;
	}
}
