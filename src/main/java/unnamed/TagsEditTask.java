package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bralaria.musicplayer.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Writes album tags and artwork in the background, then shows a toast and reloads the fragment.
 */
final class TagsEditTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Ссылка на активити
	 */
	private WeakReference<Activity> activityRef;
	
	/**
	 * Ссылка на обложку альбома
	 */
	private WeakReference<String> artworkRef;
	
	/**
	 * Ссылка на сами данные альбома
	 */
	private WeakReference<AlbumDetails> albumRef;
	
	/**
	 * Ссылка на название альбома
	 */
	private WeakReference<String> albumNameRef;
	
	/**
	 * Ссылка на артиста
	 */
	private WeakReference<String> artistNameRef;
	
	/**
	 * Ссылка на год
	 */
	private WeakReference<String> yearRef;
	
	/**
	 * Ссылка на фрагмент
	 */
	private WeakReference<BaseFragment> fragmentRef;

	@Override
	protected final Boolean doInBackground(Void... params) {
		return applyTags();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);		
		// The success toast is shown whenever the activity exists, even if applyTags returned
		// false.
		if (activityRef.get() != null) {
			Toast.makeText(activityRef.get(), R.string.tags_edition_success,
					Toast.LENGTH_SHORT).show();
		}
		if (fragmentRef.get() != null) {
			fragmentRef.get().reloadArtists();
		}
	}

	public TagsEditTask(
			final Activity pActivity,
			final BaseFragment pBaseFragment,
			final AlbumDetails pAlbumDetails, 
			final String pArtwork,
			final String pAlbumName, 
			final String pArtistName,
			final String pYear) {
		super();
		this.activityRef = new WeakReference<>(pActivity);
		this.artworkRef = new WeakReference<>(pArtwork);
		this.albumRef = new WeakReference<>(pAlbumDetails);
		this.albumNameRef = new WeakReference<>(pAlbumName);
		this.artistNameRef = new WeakReference<>(pArtistName);
		this.yearRef = new WeakReference<>(pYear);
		this.fragmentRef = new WeakReference<>(pBaseFragment);
	}	

	/**
	 * Применить изменения тегов
	 * @return были ли теги изменены
	 */
	private Boolean applyTags() {
		
		// Without the album or activity nothing is written and the result is false.
		if (albumRef.get() == null || activityRef.get() == null) {
			return false;
		}

		boolean changed = false;
		try {
			HashMap<String, String> tags = new HashMap<String, String>();
			tags.put("album_name", albumNameRef.get());
			tags.put("artist_name", artistNameRef.get());
			tags.put("year", yearRef.get());
			changed = ActivityHelper.updateAlbumTags(activityRef.get(), albumRef.get(), tags);
		} catch (Exception e) {
		}
		// An empty or null artwork keeps the album's current artwork instead of clearing it.
		String newArtwork = artworkRef.get();
		// Если альбом переименован, обложка сохраняется для альбома с новым названием
		if ((albumNameRef.get() != null)
				&& !albumNameRef.get().equals(albumRef.get().title)) {
			String albumName = albumNameRef.get();
			// A renamed album is looked up by its new name, so the artwork follows it.
			long albumId = AlbumLoader.createForArtist(activityRef.get(), "")
					.getAlbumId(albumName);

			if (newArtwork == null || newArtwork.equals("")) {
				newArtwork = ArtworkConfig
						.getAlbumArtwork(activityRef.get(), albumRef.get().id);
			}

			ArtworkConfig.setAlbumArtwork(activityRef.get(),
					albumId, newArtwork);
		} else {
			if (newArtwork == null || newArtwork.equals("")) {
				newArtwork = ArtworkConfig
						.getAlbumArtwork(activityRef.get(), albumRef.get().id);
			}
			ArtworkConfig.setAlbumArtwork(activityRef.get(),
					albumRef.get().id, newArtwork);
		}
		return changed;		
	}
}
