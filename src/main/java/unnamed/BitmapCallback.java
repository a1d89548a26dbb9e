/*
 * Receives a decoded cover bitmap; AlbumArtTask delivers it on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
