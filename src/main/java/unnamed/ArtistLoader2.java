/*
 * Loads the artist list in the background and hands it to an ArtistAdapter on the UI thread.
 * Context and adapter are held weakly, so if the adapter has been collected the result is dropped.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class ArtistLoader2 extends AsyncTask<Void, Void, Void> {
    private List<TrackSummary> artists;
    private WeakReference<ArtistAdapter> adapterRef;
    private WeakReference<Context> contextRef;

    @Override
    protected final Void doInBackground(Void[] voids) {
        // Without storage read permission the list stays empty, and that empty list still replaces
        // the adapter's data in onPostExecute.
        if (PermissionUtils.hasPermission(contextRef.get(), "android.permission.READ_EXTERNAL_STORAGE")) {
            artists.clear();
            artists.addAll(ArtistLoader.create(contextRef.get()).getArtists());
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        if (adapterRef.get() != null) {
            ArtistAdapter artistAdapter = adapterRef.get();
            // The adapter receives this task's list object itself, not a copy.
            artistAdapter.artists = artists;
            artistAdapter.notifyDataSetChanged();
        }
    }

    public ArtistLoader2(ArtistListFragment fragment, Context context, ArtistAdapter adapter) {
        contextRef = new WeakReference<Context>(context);
        adapterRef = new WeakReference<ArtistAdapter>(adapter);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        artists = new ArrayList<TrackSummary>();
    }
}
