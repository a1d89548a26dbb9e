/*
 * Loads artists from the external MediaStore artist table as TrackSummary objects holding id,
 * name, album count and track count. getArtists and getArtist build the query with the artist sort
 * settings from MusicSettings and pass the cursor to readArtists. readArtists maps the rows, swaps
 * a null or unknown name for the localized label, and closes the cursor; the callers' finally
 * blocks close it again.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class ArtistLoader extends BaseLoader {

    /**
     * Projection whose names must match the getColumnIndex calls in readArtists.
     */
    private static final String[] artistColumns = new String[]{"_id","artist", "number_of_albums", "number_of_tracks"};

    private ArtistLoader(Context context) {
        super(context);
    }

    public static ArtistLoader create(Context context) {
        return new ArtistLoader(context);
    }

    /**
     * Accepts a null cursor and then returns an empty list. It closes the cursor itself, so the
     * cursor cannot be read after this call.
     */
    private List<TrackSummary> readArtists(Cursor cursor) {
        List<TrackSummary> artistList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            int idColum = cursor.getColumnIndex("_id");
            int nameColum = cursor.getColumnIndex("artist");
            int numofalbums = cursor.getColumnIndex("number_of_albums");
            int numofsongs = cursor.getColumnIndex("number_of_tracks");
            do {
                long artistID = cursor.getLong(idColum);
                String artistName = cursor.getString(nameColum);

                if( artistName == null || artistName.equals(MediaStore.UNKNOWN_STRING) ){
                    artistName = context.getString(R.string.unknown_artist);
                }
                int artistAlbums = cursor.getInt(numofalbums);
                int artistSongs = cursor.getInt(numofsongs);
                TrackSummary artist = new TrackSummary(artistID ,artistName, artistAlbums, artistSongs);
                artistList.add(artist);
            } while ( cursor.moveToNext() );
        }
        if (cursor != null) {
            cursor.close();
        }
        return artistList;
    }

    public final List<TrackSummary> getArtists() {
        List<TrackSummary> artistList = new ArrayList<>();
        Cursor cursor = null;
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String defaultsort = MusicSettings.getInstance().getArtistSortOrder();
        if ( !MusicSettings.getInstance().isArtistSortAscending() )
        {
            defaultsort+=" DESC";
        }
        try {
            // No selection is given, so every artist is returned in the configured order, with
            // DESC appended when the setting is descending.
            cursor = query(uri, artistColumns, null, null, defaultsort);
            return readArtists(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            return artistList;
        } finally {
            if( cursor != null ){
                cursor.close();
            }
        }
    }

    /**
     * Returns the artist with this _id, or null. When no row matches, or the cursor is null,
     * readArtists returns an empty list and get(0) throws IndexOutOfBoundsException, which the
     * catch turns into null.
     */
    public final TrackSummary getArtist(long artistId) {
        Cursor cursor = null;
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String defaultsort = MusicSettings.getInstance().getArtistSortOrder();
        if ( !MusicSettings.getInstance().isArtistSortAscending())
        {
            defaultsort+=" DESC";
        }
        String where = "_id=?";
        String[] selectArgs = { String.valueOf(artistId) };
        try {
            cursor = query(uri, artistColumns, where, selectArgs, defaultsort);
            return readArtists(cursor).get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
