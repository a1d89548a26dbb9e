/*
 * Fetches the songs of the host fragment's artist from MediaStoreSongDao in the background and
 * passes them to an ArtistSongAdapter on the UI thread. The adapter and context are held weakly
 * and the host fragment strongly. The artist id is read from the host when the background work
 * runs.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class ArtistSongsTask extends AsyncTask<Void, Void, Void> {
    private List<Song> songs;
    private WeakReference<ArtistSongAdapter> adapterRef;
    private WeakReference<Context> contextRef;

    @Override
    protected final Void doInBackground(Void[] voids) {
        // Without storage read permission, the empty list created in onPreExecute is delivered,
        // which clears the adapter.
        if (PermissionUtils.hasPermission(contextRef.get(), "android.permission.READ_EXTERNAL_STORAGE")) {
            songs.clear();
            songs.addAll(MediaStoreSongDao.getInstance(contextRef.get()).getSongsByArtist(host.artist.id));
            return null;
        }
        return null;
    }

    private ArtistFragment host;

    @Override
    protected final void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        if (adapterRef.get() != null) {
            if (songs != null) {
                adapterRef.get().setSongs(songs);
            }
        }
    }

    public ArtistSongsTask(ArtistFragment fragment, Context context, ArtistSongAdapter adapter) {
        host = fragment;
        contextRef = new WeakReference<Context>(context);
        adapterRef = new WeakReference<ArtistSongAdapter>(adapter);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        songs = new ArrayList<Song>();
        Log.d("SongHelper", "Debug : ");
    }
}
