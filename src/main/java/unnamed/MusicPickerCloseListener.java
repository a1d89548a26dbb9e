/*
 * When the search view closes, clears the song filter so the picker lists every song again. On
 * Android M and later, storage read permission is checked first; if it is missing, a request is
 * made and the filter is left unchanged.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.SearchView;

import com.bralaria.musicplayer.activities.MusicPicker;

public final class MusicPickerCloseListener implements SearchView.OnCloseListener {
    private MusicPicker activity;

    public MusicPickerCloseListener(MusicPicker picker) {
        activity = picker;
    }

    @SuppressLint("NewApi")
    @Override
    public final boolean onClose() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                MusicPicker.requestStoragePermission(activity);
            } else {
                MusicPicker.getAdapter(activity).getFilter().filter("");
            }
        } else {
            MusicPicker.getAdapter(activity).getFilter().filter("");
        }
        // Returning false lets the search view carry out its own close handling.
        return false;
    }
}
