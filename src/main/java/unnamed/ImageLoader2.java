/*
 * Loads album covers into ImageViews, and for the widget without a view. load first checks two
 * memory caches: decoded local covers and covers downloaded in this process. On a miss it sets a
 * placeholder and, on CoverArtFetcher's executor, decodes the user's chosen cover or the media
 * library's album art, caches it and posts it to the main thread. If neither decodes, an
 * AlbumArtTask runs on that same worker with a ViewCallback that stores the result in webCovers.
 * Each view is tagged with its album id, so a late result is dropped once the row has been reused.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bralaria.musicplayer.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Album art by album id: the cover the user picked, else the media library's album art, else a
 * Last.fm download (AlbumArtTask), else the default_artwork placeholder.
 */
public final class ImageLoader2 {
    private static ImageLoader2 instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Decoded local covers, keyed by album id, size and cover path. */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        // Entries are sized by bitmap bytes, so the budget of one eighth of the maximum heap is
        // measured in bytes. A 256 MB heap, for example, allows about 32 MB of covers.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** Covers downloaded in this process, by album id. */
    private final LruCache<Long, Bitmap> webCovers = new LruCache<>(32);

    private ImageLoader2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Must run before getInstance is used. Each call replaces the instance together with both
     * caches.
     */
    public static void init(Context context) {
        instance = new ImageLoader2(context);
    }

    public static ImageLoader2 getInstance() {
        return instance;
    }

    public final void loadArtwork(long albumId, ImageView view, int width, int height, ArtworkConfig config) {
        load(albumId, view, width, height, config);
    }

    /**
     * Shows the album's art in the view; the view keeps the placeholder until a cover is found.
     */
    public final void load(final long albumId, final ImageView view, final int width, final int height, ArtworkConfig config) {
        // The tag is set before any early return, so a pending result for the album this row
        // showed before will not overwrite this one.
        view.setTag(R.id.image_loader_album, albumId);
        // The key includes the chosen cover path, so picking a new cover misses the old entry
        // instead of showing it. For example, album 7 at 200x200 is keyed as 7:200x200: followed
        // by that path.
        final String key = key(albumId, width, height);
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            // Downloaded covers are keyed by album id only, so a cover fetched at any size is
            // reused.
            bitmap = webCovers.get(albumId);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // Uses the config's placeholder, else default_artwork.
        view.setImageResource(config != null ? config.placeholderResId : R.drawable.default_artwork);
        final CoverArtFetcher fetcher = CoverArtFetcher.getInstance();
        fetcher.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the fetcher's executor, so the file and content reads stay off the main
                // thread.
                final Bitmap local = decodeLocal(albumId, width, height);
                if (local == null) {
                    // The download task runs inline on the same worker rather than being queued
                    // again; its ViewCallback caches the result and shows it.
                    new AlbumArtTask(fetcher, context, albumId, width, height, new ViewCallback(albumId, view)).run();
                    return;
                }
                cache.put(key, local);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, albumId, local);
                    }
                });
            }
        });
    }

    /**
     * The album's art at once, for the widget; null when there is none.
     */
    public final Bitmap getBitmap(long albumId, int width, int height) {
        // A zero or negative size falls back to the widget art dimension for both sides;
        // getBitmap(5, 0, 0), for example, decodes a square of widget_art_size.
        if (width <= 0 || height <= 0) {
            width = height = context.getResources().getDimensionPixelSize(R.dimen.widget_art_size);
        }
        String key = key(albumId, width, height);
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = decodeLocal(albumId, width, height);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        // Local art wins; otherwise a cover downloaded earlier in this process, or null. This path
        // never starts a download.
        return bitmap != null ? bitmap : webCovers.get(albumId);
    }

    private String key(long albumId, int width, int height) {
        return albumId + ":" + width + "x" + height + ":" + ArtworkConfig.getAlbumArtwork(context, albumId);
    }

    private Bitmap decodeLocal(long albumId, int width, int height) {
        // The user-picked path is tried first. A null or empty path, or one that fails to decode,
        // falls through to the media library's album art URI for the id.
        String path = ArtworkConfig.getAlbumArtwork(context, albumId);
        Bitmap bitmap = null;
        if (path != null && path.length() > 0) {
            bitmap = decode(path, width, height);
        }
        if (bitmap == null) {
            bitmap = decode("content://media/external/audio/albumart/" + albumId, width, height);
        }
        return bitmap;
    }

    private Bitmap decode(String source, int width, int height) {
        try {
            // Content URIs are opened through the content resolver; anything else is treated as a
            // file path.
            InputStream in = source.startsWith("content:")
                    ? context.getContentResolver().openInputStream(Uri.parse(source))
                    : new FileInputStream(source);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole source is read into memory before it is decoded at the requested size.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return ActivityHelper.decodeBitmap(out.toByteArray(), width, height);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void show(ImageView view, long albumId, Bitmap bitmap) {
        // A recycled row may show another album by now.
        if (Long.valueOf(albumId).equals(view.getTag(R.id.image_loader_album))) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Receives a downloaded cover on the main thread.
     */
    private final class ViewCallback implements BitmapCallback {
        private final long albumId;
        private final ImageView view;

        ViewCallback(long albumId, ImageView view) {
            this.albumId = albumId;
            this.view = view;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // The cover is cached before it is shown, so later loads of this album at any size hit
            // webCovers.
            webCovers.put(albumId, bitmap);
            show(view, albumId, bitmap);
        }
    }
}
