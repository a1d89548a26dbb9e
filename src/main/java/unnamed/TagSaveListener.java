/*
 * A callback that receives an album together with its edited title, artist, year and chosen cover
 * path.
 */
package unnamed;

public interface TagSaveListener {

	void onTagsSaved(AlbumDetails albumDetails, String coverPath, String title, String artist, String year);
}
