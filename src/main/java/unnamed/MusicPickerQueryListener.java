/*
 * Filters the song list as the search text changes, after a storage read permission check on
 * Android M and later. Without permission, a request is made and the text is not applied.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.SearchView;

import com.bralaria.musicplayer.activities.MusicPicker;

public final class MusicPickerQueryListener implements SearchView.OnQueryTextListener {
    private MusicPicker activity;

    public MusicPickerQueryListener(MusicPicker mp) {
        activity = mp;
    }


    @SuppressLint("NewApi")
    @Override
    public final boolean onQueryTextChange(String newText) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    MusicPicker.requestStoragePermission(activity);
                } else {
                    MusicPicker.getAdapter(activity).getFilter().filter(newText);
                }
            } else {
                MusicPicker.getAdapter(activity).getFilter().filter(newText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing beyond typing; returning true marks the event as handled.
        return true;
    }
}
