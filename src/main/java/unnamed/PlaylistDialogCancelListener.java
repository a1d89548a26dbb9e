/*
 * Handles the cancel button of the create-playlist dialog: it dismisses the dialog fragment and
 * writes nothing to the playlist database.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel of CreatePlaylistDialog: closes it without saving.
 */
final class PlaylistDialogCancelListener implements View.OnClickListener {
    private CreatePlaylistDialog dialog;
    private AlertDialog alertDialog;

    PlaylistDialogCancelListener(CreatePlaylistDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
