/*
 * On click, closes the given dialog. The PlayUrlActivity passed to the constructor is not kept,
 * and nothing else changes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;

public final class CancelDialogClickListener implements View.OnClickListener {
    private Dialog dialog;

    public CancelDialogClickListener(PlayUrlActivity playUrlActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
