/*
 * Forwards a click on any dialog button to MusicPicker.onDialogConfirmed; the button index is not
 * checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.bralaria.musicplayer.activities.MusicPicker;

public final class MusicPickerDialogClickListener implements DialogInterface.OnClickListener {
    private MusicPicker activity;

    public MusicPickerDialogClickListener(MusicPicker mp) {
        activity = mp;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MusicPicker.onDialogConfirmed(activity);
    }
}
