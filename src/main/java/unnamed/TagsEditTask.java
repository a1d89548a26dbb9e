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
	private String artwork;
	
	/**
	 * Ссылка на сами данные альбома
	 */
	private AlbumDetails album;
	
	/**
	 * Ссылка на название альбома
	 */
	private String albumName;
	
	/**
	 * Ссылка на артиста
	 */
	private String artistName;
	
	/**
	 * Ссылка на год
	 */
	private String year;
	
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
		// The toast says whether applyTags changed the tags, when the activity still exists.
		if (activityRef.get() != null) {
			Toast.makeText(activityRef.get(), result ? R.string.tags_edition_success : R.string.tags_edition_failure,
					Toast.LENGTH_SHORT).show();
		}
		if (fragmentRef.get() != null) {
			fragmentRef.get().reloadContent();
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
		this.artwork = pArtwork;
		this.album = pAlbumDetails;
		this.albumName = pAlbumName;
		this.artistName = pArtistName;
		this.year = pYear;
		this.fragmentRef = new WeakReference<>(pBaseFragment);
	}	

	/**
	 * Применить изменения тегов
	 * @return были ли теги изменены
	 */
	private Boolean applyTags() {
		
		// Without the album or activity nothing is written and the result is false.
		if (album == null || activityRef.get() == null) {
			return false;
		}

		boolean changed = false;
		try {
			HashMap<String, String> tags = new HashMap<String, String>();
			tags.put("album_name", albumName);
			tags.put("artist_name", artistName);
			tags.put("year", year);
			changed = ActivityHelper.updateAlbumTags(activityRef.get(), album, tags);
		} catch (Exception e) {
			// Nothing more is saved when the tags could not be written.
			return false;
		}
		// An empty or null artwork keeps the album's current artwork instead of clearing it.
		String newArtwork = artwork;
		// Если альбом переименован, обложка сохраняется для альбома с новым названием
		if ((albumName != null)
				&& !albumName.equals(album.title)) {
			// A renamed album is looked up by its new name, so the artwork follows it.
			long albumId = AlbumLoader.createForArtist(activityRef.get(), "")
					.getAlbumId(albumName);

			if (newArtwork == null || newArtwork.equals("")) {
				newArtwork = ArtworkConfig
						.getAlbumArtwork(activityRef.get(), album.id);
			}

			ArtworkConfig.setAlbumArtwork(activityRef.get(),
					albumId, newArtwork);
		} else {
			if (newArtwork == null || newArtwork.equals("")) {
				newArtwork = ArtworkConfig
						.getAlbumArtwork(activityRef.get(), album.id);
			}
			ArtworkConfig.setAlbumArtwork(activityRef.get(),
					album.id, newArtwork);
		}
		return changed;		
	}
}
