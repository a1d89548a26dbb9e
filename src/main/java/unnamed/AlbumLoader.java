/*
 * Reads album rows from the external MediaStore album table and turns them into AlbumDetails. It
 * can return a full list (optionally limited to one artist), a single album by id, an id by name,
 * or whether a name exists. Every query goes through BaseLoader.query and closes its cursor before
 * returning. All queries except hasAlbum order rows by the album sort column and direction held in
 * MusicSettings. A null or MediaStore.UNKNOWN_STRING album or artist is shown as the localized
 * unknown label, and getAlbumId maps that label back so lookups by displayed name still match.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.database.DatabaseUtilsCompat;

import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class AlbumLoader extends BaseLoader {

    /**
     * Artist name that getAlbums filters on; null or an empty string means every album is
     * returned.
     */
    private String artistFilter = null;
    /**
     * Projection shared by every query; each name must match a getColumnIndex call below, so
     * renaming a column means changing both places.
     */
    private static final String[] albumColumns = new String[]{"_id", "album", "artist", "minyear", "numsongs"};

    private AlbumLoader(Context context, String artistFilter) {
        super(context);
        this.artistFilter = artistFilter;
    }

    /**
     * Only way to build an instance; passing null or an empty name yields an unfiltered loader.
     */
    public static AlbumLoader createForArtist(Context context, String artistName) {
        return new AlbumLoader(context, artistName);
    }

    /**
     * Returns a new list, empty when the provider gives no cursor or no rows. On any exception,
     * the albums read so far are returned and the finally block still closes the cursor.
     */
    public final List<AlbumDetails> getAlbums() {
        List<AlbumDetails> albums = new ArrayList<>();
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String selection = "";
        String[] selectionArgs = new String[] { };
        Cursor cursor = null;
        // The sort column from settings is passed through unchanged; when the setting is
        // descending, a column X becomes "X DESC".
        String sort = MusicSettings.getInstance().getAlbumSortOrder();
        if (!MusicSettings.getInstance().isAlbumSortAscending())
        {
            sort += " DESC";
        }
        if (this.artistFilter != null && !this.artistFilter.equals("")) {
            // Starting from the empty selection this leaves just the artist clause, and the name
            // is bound as an argument rather than written into the SQL text.
            selection = DatabaseUtilsCompat.concatenateWhere(selection, "artist = ?");
            selectionArgs = DatabaseUtilsCompat.appendSelectionArgs(selectionArgs, new String[] { this.artistFilter });
        }
        try {
            cursor = query(uri, albumColumns, selection, selectionArgs, sort);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once, before the loop, instead of for every
                    // row.
                    int albumIdIndex = cursor.getColumnIndex("_id");
                    int albumIndex = cursor.getColumnIndex("album");
                    int artistIndex = cursor.getColumnIndex("artist");
                    int yearIndex = cursor.getColumnIndex("minyear");
                    int numofsongsIndex = cursor.getColumnIndex("numsongs");
                    do {
                        long id = cursor.getLong(albumIdIndex);
                        String name = cursor.getString(albumIndex);
                        String artist = cursor.getString(artistIndex);

                        // Replaces null or MediaStore's unknown marker with the localized label;
                        // getAlbumId reverses this for album names.
                        if( name == null  || name.equals(MediaStore.UNKNOWN_STRING)) {
                            name = this.context.getString(R.string.unknown_album);
                        }

                        if( artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
                            artist =  this.context.getString(R.string.unknown_artist);
                        }

                        int minYear = cursor.getInt(yearIndex);
                        int numOfSongs = cursor.getInt(numofsongsIndex);
                        AlbumDetails album = new AlbumDetails(id ,name, artist, minYear, numOfSongs);
                        albums.add(album);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();

            return albums;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return albums;
    }

    /**
     * Looks up one album by _id and returns null when nothing matches, when the provider returns
     * no cursor, or when the query throws. The loop overwrites album on each row, so if several
     * rows matched, the last one in sort order would be kept.
     */
    public final AlbumDetails getAlbum(long albumId) {

        AlbumDetails album = null;
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        String selected = "_id=?";
        String[] selectArgs = { String.valueOf(albumId) };
        String sort = MusicSettings.getInstance().getAlbumSortOrder();
        if (!MusicSettings.getInstance().isAlbumSortAscending())
        {
            sort += " DESC";
        }
        try {
            cursor = query(uri, albumColumns, selected, selectArgs, sort);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idColum = cursor.getColumnIndex("_id");
                    int albumColum = cursor.getColumnIndex("album");
                    int artistColum = cursor.getColumnIndex("artist");
                    int yearColum = cursor.getColumnIndex("minyear");
                    int numofsongs = cursor.getColumnIndex("numsongs");
                    do {
                        long id = cursor.getLong(idColum);
                        String name = cursor.getString(albumColum);
                        String artist = cursor.getString(artistColum);

                        if( name == null || name.equals(MediaStore.UNKNOWN_STRING) ){
                            name = context.getString(R.string.unknown_album);
                        }

                        if( artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
                            artist = context.getString(R.string.unknown_artist);
                        }

                        int minYear = cursor.getInt(yearColum);
                        int numOfSongs = cursor.getInt(numofsongs);

                        album = new AlbumDetails(id, name, artist, minYear, numOfSongs);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return album;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return album;
    }

    /**
     * Returns the _id of the first album whose name equals albumName under the current sort order,
     * or 0 when none matches or the query fails. The localized unknown label is first turned back
     * into MediaStore.UNKNOWN_STRING, because that is what the provider stores. For example, an
     * album that getAlbums lists under the unknown label is found again here when that label is
     * passed in.
     */
    public final long getAlbumId(String albumName) {

        if (albumName.equals(context.getString(R.string.unknown_album))) {
            albumName = MediaStore.UNKNOWN_STRING;
        }
        long albumId = 0L;
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

        Cursor cursor = null;
        String selected = "album=?";
        String[] selectArgs = { String.valueOf(albumName) };
        String sort = MusicSettings.getInstance().getAlbumSortOrder();
        if ( !MusicSettings.getInstance().isAlbumSortAscending() )
        {
            sort += " DESC";
        }
        try {
            cursor = query(uri, albumColumns, selected, selectArgs, sort);

            if (cursor != null && cursor.moveToFirst()){
                albumId = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return albumId;
        } finally {
            if ( cursor != null ){
                cursor.close();
            }
        }
        return albumId;
    }

    /**
     * Checks whether an album with the given name exists.
     *
     * @param albumName The album name.
     * @return True or false.
     */
    public final boolean hasAlbum( String albumName )
    {
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        String selected = "album=?";
        String[] selectArgs = { albumName };

        try {
            // No sort order is given because only whether a row exists matters.
            cursor = query(uri, albumColumns, selected, selectArgs, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failing query is reported as not found.
            return false;
        }
        // There is no finally block here, so the cursor is closed on both the found and not-found
        // paths.
        if ( cursor != null ){
            if (cursor.moveToFirst()){
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
