package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralaria.musicplayer.R;

/**
 * Shows a screenshot of the playback screen and can save it to the pictures collection.
 */
public final class ScreenShotDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private Bitmap bitmap;

    /**
     * Used when the fragment manager re-creates the dialog, which then has no bitmap.
     */
    public ScreenShotDialog() {
    }

    /** The bitmap is copied, since the caller's drawing cache is reused by its view. */
    public ScreenShotDialog(Bitmap screenShot) {
        // Copied as an immutable ARGB_8888 bitmap. copy returns null when it cannot allocate, and
        // the dialog then shows nothing.
        bitmap = screenShot == null ? null : screenShot.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setAdjustViewBounds(true);
        // A null bitmap leaves the image empty.
        image.setImageBitmap(bitmap);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.screenshot)
                .setView(image)
                .setPositiveButton(R.string.screenshot_save, this)
                .setNegativeButton(R.string.screenshot_close, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // After re-creation the bitmap is gone and nothing is saved.
        if (bitmap != null && MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                bitmap, "Screenshot " + System.currentTimeMillis(), null) != null) {
            // Shown only when insertImage returned a Uri; a failed save shows nothing.
            Toast.makeText(getActivity(), R.string.screenshot_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
