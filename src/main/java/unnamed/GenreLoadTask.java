/*
 * Loads genres off the main thread for the genre list. onPreExecute creates a fresh list,
 * doInBackground fills it from GenreLoader when read-storage permission is granted, and
 * onPostExecute gives it to the adapter if the adapter is still reachable. Context and adapter are
 * held weakly; the fragment is held strongly and used for its activity.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.bralaria.musicplayer.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class GenreLoadTask extends AsyncTask {

    private WeakReference<Context> contextRef;
    private WeakReference<GenreAdapter> adapterRef;
    private List<IdNamePair> genres;
    private GenreListFragment fragment;

    public GenreLoadTask(GenreListFragment fragment, Context context, GenreAdapter adapter) {
        super();
        this.fragment = fragment;
        this.contextRef = new WeakReference<>(context);
        this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        // Without permission the list stays empty, which makes onPostExecute request permissions.
        if (!MusicUtils.hasPermission(this.contextRef.get(), "android.permission.READ_EXTERNAL_STORAGE")) return null;

        this.genres.clear();
        this.genres.addAll(GenreLoader.create(this.fragment.getActivity()).getGenres());
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (this.adapterRef.get() != null) {
            GenreAdapter adapter = this.adapterRef.get();
            // The adapter receives this task's list itself, not a copy.
            adapter.genres = this.genres;
            adapter.notifyDataSetChanged();
        }

        try {
            // An empty result, from missing permission or from having no genres, requests the
            // activity's permission set with its request code.
            if ((this.genres != null) && (this.genres.size() <= 0)) {
                PermissionRequester.request(this.contextRef.get(), MainActivity.permissions, MainActivity.permissionRequestCode, 0);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.genres = new ArrayList<>();
    }

}
