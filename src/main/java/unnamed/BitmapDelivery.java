/*
 * Runnable that AlbumArtTask posts through the fetcher's main-thread Handler, so the callback
 * receives the decoded bitmap on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapDelivery implements Runnable {
    BitmapDelivery(CoverArtFetcher coverArtFetcher, BitmapCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    private BitmapCallback callback;
    private Bitmap bitmap;

    @Override
    public void run() {
        callback.onBitmapLoaded(this.bitmap);
    }

}
