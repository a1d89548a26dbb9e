package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the album list off the main thread and hands it to the adapter. onPreExecute makes a fresh
 * list, doInBackground fills it only while the context is alive and storage read permission is
 * held, and onPostExecute puts it into the adapter and notifies it. Context and adapter are held
 * weakly, so a screen that is gone skips the load or the update.
 */
final class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Контекст текущего активити
	 */
	private WeakReference<Context> contextRef;
	
	/**
	 * Адаптер для списка альбомов
	 */
	private WeakReference<AlbumGridAdapter> adapterRef;
	
	/**
	 * Список найденных альбомов
	 */
	private List<AlbumDetails> albums;

	@Override
	protected final Void doInBackground(final Void... pParams) {
		if (this.contextRef.get() != null) {
				if (MusicUtils.hasPermission(this.contextRef.get(),
						"android.permission.READ_EXTERNAL_STORAGE")) {
					albums.clear();
					albums.addAll(AlbumLoader.createForArtist(
							this.contextRef.get(), "").getAlbums());
				}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);		
		if (adapterRef.get() != null) {
				AlbumGridAdapter adapter = adapterRef.get();
				// Without the permission, or once the context is gone, the empty list still
				// replaces the adapter's albums.
				adapter.albums = albums;
				adapter.notifyDataSetChanged();
		}
	}

	public AlbumLoadTask(
			final AlbumListFragment pAlbumListFragment,
			final Context pFragmentActivity, final AlbumGridAdapter pAdapter) {
		super();
		this.contextRef = new WeakReference<>(pFragmentActivity);
		this.adapterRef = new WeakReference<>(pAdapter);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		albums = new ArrayList<>();
	}

}
