/*
 * Lazily created singleton that holds the shared state for loading artwork. It keeps an HTTP
 * client with a 5-second timeout, a fixed-size thread pool, a main-looper Handler for delivering
 * results, and the names of albums whose artwork failed. AlbumArtTask instances run on the
 * executor, call fetchBitmap and record failures in failedAlbums.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CoverArtFetcher {
    private HttpClient httpClient;
    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
    private static final int KEEP_ALIVE_TIME = 1;

    private static int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    private static CoverArtFetcher instance = null;

    private CoverArtFetcher() {
        this.httpClient = new HttpClientBuilder().timeout(5, TimeUnit.SECONDS).build();
    }

    final List<String> failedAlbums = new ArrayList<String>();

    public static CoverArtFetcher getInstance() {
        if (instance == null)
            instance = new CoverArtFetcher();

        return instance;

    }


    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * Core and maximum size are both the processor count and the queue is unbounded. On a 4-core
     * device, 4 tasks run at once and every further task waits in taskQueue.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_COUNT, CORE_COUNT, KEEP_ALIVE_TIME, TIMEOUT_UNIT, taskQueue);

    /**
     * Created on the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Blocking GET. Only a 200 response has its body read and decoded through
     * ActivityHelper.decodeBitmap at w by h. Any other status returns null, and transport failures
     * propagate as IOException.
     */
    public Bitmap fetchBitmap(String url, int w, int h) throws IOException {
        Bitmap bitmap = null;
        HttpRequest request = new RequestBuilder().
                url(url).
                get().
                build();

        HttpResponse response = this.httpClient.newCall(request).execute();

        byte[] data = null;

        if (response.code() == 200) {
            data = response.body().bytes();
        }

        if (data != null) {
            bitmap = ActivityHelper.decodeBitmap(data, w, h);
        }

        return bitmap;

    }


}
