/*
 * Builds an AlertDialog once, in the constructor, with a title, a message and OK and Cancel
 * buttons. show displays it. OK calls the listener's onConfirm, and Cancel closes the dialog
 * without a callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to confirm an action: OK runs the listener, Cancel just closes.
 */
public final class ConfirmDialog {
    private final AlertDialog dialog;

    /**
     * The OK handler captures the listener, so it must be non-null by the time OK is pressed.
     */
    public ConfirmDialog(Context context, String title, String message, final ConfirmListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The button's own click then dismisses the dialog, so the listener does
                        // not need to close it.
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
