/*
 * Runnable that tries to fetch cover art for one album and hand it to a callback on the main
 * thread. It runs only when the device is online and artwork download is allowed. It looks up the
 * album's title and artist in the media store, asks Last.fm for album info, takes the "mega" image
 * URL, then downloads and decodes it through CoverArtFetcher at the requested size. Albums with no
 * Last.fm info or an undecodable image go into the fetcher's shared failedAlbums list, and later
 * runs skip them. An IOException is posted to the main thread as an ErrorDelivery.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bralaria.musicplayer.api.lastfm.AlbumInfo;
import com.bralaria.musicplayer.api.lastfm.Image;
import com.bralaria.musicplayer.api.lastfm.LastFm;

import java.io.IOException;

public final class AlbumArtTask implements Runnable {
    private CoverArtFetcher fetcher;
    private Context context;

    public AlbumArtTask(CoverArtFetcher fetcher, Context context, long albumId, int w, int h, BitmapCallback callback) {
        this.fetcher = fetcher;
        this.context = context;
        this.albumId = albumId;
        this.width = w;
        this.height = h;
        this.callback = callback;
    }

    private long albumId;
    private int width;
    private int height;
    private BitmapCallback callback;

    @Override
    public void run() {
        if (ActivityHelper.isOnline(this.context) &&
                ActivityHelper.allowsArtworkDownload(this.context)) {
            // Returns null if the album id has no row or storage permission is missing; the names
            // then stay null and are still passed to Last.fm.
            AlbumDetails album = AlbumQuery.queryAlbum(this.context, this.albumId);

            String albumName = null;
            String artistName = null;

            if (album != null) {
                albumName = album.title;
                artistName = album.artist;
            }

            try {
                // failedAlbums is shared by every task on the fetcher's thread pool; an exception
                // while checking it ends this task.
                if (fetcher.failedAlbums.contains(albumName))
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                // Synchronous call on this worker thread; a network failure throws IOException,
                // which the catch below sends to the callback.
                AlbumInfo albumInfo = LastFm.getAlbumInfo(albumName, artistName).execute().body();
                if (albumInfo != null) {
                    // Info that comes back without any images ends the task, but the album is not
                    // marked failed, so a later run will ask again.
                    if (albumInfo.getAlbum() != null && albumInfo.getAlbum().getImageList() != null &&
                            albumInfo.getAlbum().getImageList().size() > 0) {

                    } else
                        return;
                } else {
                    fetcher.failedAlbums.add(albumName);
                    return;
                }


                String url = null;
                // Only an image whose size label is exactly "mega" is used; if none matches, url
                // stays null and the check below returns.
                for (Image image : albumInfo.getAlbum().getImageList()) {
                    if (image.getSize().equals("mega")) {
                        url = image.getUrl();
                        break;
                    }
                }

                if (url == null || "".equals(url.trim()))
                    return;


                // fetchBitmap returns null for a non-200 response or a failed decode; that null
                // marks the album as failed.
                Bitmap cover = fetcher.getInstance().fetchBitmap(url, this.width, this.height);
                if (cover != null) {
                    if (this.callback != null) {
                        // The Handler is bound to the main looper, so the callback runs on the UI
                        // thread and not on this pool thread.
                        fetcher.mainHandler.post(new BitmapDelivery(fetcher, this.callback, cover));
                    }
                } else {
                    fetcher.failedAlbums.add(albumName);
                }
            } catch (IOException e) {
                if (this.callback != null) {
                    fetcher.mainHandler.post(new ErrorDelivery(fetcher, this.callback, e));
                }
            }


        }
    }
}
