/*
 * Handles OK in the create-playlist dialog. It validates the typed name, then either renames the
 * dialog's playlist or inserts a new row in the playlist table. It closes the database, dismisses
 * the dialog and then notifies the dialog's listener, if any.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

/**
 * OK of CreatePlaylistDialog: creates the playlist, or renames it, once the name is valid.
 */
final class PlaylistNameOkListener implements View.OnClickListener {
    private CreatePlaylistDialog dialog;
    private EditText editText;
    private AlertDialog alertDialog;

    PlaylistNameOkListener(CreatePlaylistDialog dialog, EditText editText, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.editText = editText;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String name = CreatePlaylistDialog.validatePlaylistName(dialog, editText);
        // An empty string from validatePlaylistName means the name was refused; the dialog stays
        // open.
        if (name.equals("")) {
            return;
        }
        PlaylistDatabase database = PlaylistDatabase.getInstance(dialog.getActivity());
        SQLiteDatabase db = database.getDatabase();
        // Renames only when the dialog is in rename mode and has a playlist; otherwise it inserts,
        // and the table assigns the new row's id.
        if (dialog.isRename && dialog.playlist != null) {
            db.execSQL("UPDATE playlist SET playlist_name = ? WHERE playlist_id = ?", new Object[]{name, dialog.playlist.id});
        } else {
            db.execSQL("INSERT INTO playlist (playlist_name) VALUES (?)", new Object[]{name});
        }
        database.closeDatabase();
        dialog.dismiss();
        // Runs after the write, so a listener that reloads the list sees the new name.
        if (dialog.listener != null) {
            dialog.listener.onPlaylistCreated();
        }
    }
}
