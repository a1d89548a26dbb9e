/*
 * Loads an artist picture into an ImageView in the background. The view first gets a placeholder
 * and an artist tag. A single worker thread then walks the artist's albums and asks ImageLoader2
 * for each album's cover until one is found. That bitmap is posted to the main thread and set only
 * if the view still carries the same artist tag. init must run before getInstance returns anything
 * but null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bralaria.musicplayer.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Artist images by artist name: the art of one of the artist's albums (through ImageLoader2),
 * else the placeholder of the options (ic_artist_unknown without options).
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so requests run one at a time, in the order they were made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new ImageLoader(context);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Forwards every argument except the last flag to displayImage.
     */
    public final void loadArtistImage(String artistName, ImageView view, int width, int height, ArtworkConfig config, boolean unused) {
        displayImage(artistName, view, width, height, config);
    }

    public final void displayImage(final String artistName, final ImageView view, final int width, final int height, ArtworkConfig config) {
        view.setTag(R.id.image_loader_artist, artistName);
        view.setImageResource(config != null ? config.placeholderResId : R.drawable.ic_artist_unknown);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (AlbumDetails album : AlbumLoader.createForArtist(context, artistName).getAlbums()) {
                    final Bitmap bitmap = ImageLoader2.getInstance().getBitmap(album.id, width, height);
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A recycled row may show another artist by now.
                                if (artistName.equals(view.getTag(R.id.image_loader_artist))) {
                                    view.setImageBitmap(bitmap);
                                }
                            }
                        });
                        // Stops at the first album that has a cover. If no album has one, nothing
                        // is posted and the placeholder stays.
                        return;
                    }
                }
            }
        });
    }
}
