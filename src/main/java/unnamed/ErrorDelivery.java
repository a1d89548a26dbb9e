/*
 * Runnable that AlbumArtTask posts to the main thread when the artwork download throws
 * IOException; it carries the callback and the exception.
 */
package unnamed;

final class ErrorDelivery implements Runnable {
    ErrorDelivery(CoverArtFetcher coverArtFetcher, BitmapCallback callback, Throwable e) {
        this.callback = callback;
        this.error = e;
    }

    private BitmapCallback callback;
    private Throwable error;

    @Override
    public void run() {
    }

}
