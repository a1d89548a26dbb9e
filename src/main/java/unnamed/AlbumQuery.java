/*
 * Looks up one album in the device media store by id and returns its AlbumDetails, or null. The
 * result is null when MusicUtils.hasPermission rejects READ_EXTERNAL_STORAGE, when the query
 * throws or returns no cursor, or when no row matches.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

public final class AlbumQuery {
    /**
     * Columns are later found by name through getColumnIndex, so the order of this array does not
     * matter.
     */
    private static final String[] ALBUM_COLUMNS = new String[]{
            BaseColumns._ID,
            MediaStore.Audio.AlbumColumns.ALBUM,
            MediaStore.Audio.AlbumColumns.ARTIST,
            MediaStore.Audio.AlbumColumns.FIRST_YEAR,
            MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS
    };

    public static AlbumDetails queryAlbum(Context context, long id) {
        AlbumDetails albumDetails = null;
        if (MusicUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            final Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            final ContentResolver contentResolver = context.getContentResolver();

            Cursor cursor = null;
            try {
                // The id is bound as a selection argument and matched exactly against _ID, so at
                // most one album row is expected.
                cursor = contentResolver.query(uri, ALBUM_COLUMNS,
                        BaseColumns._ID + " = ?", new String[]{String.valueOf(id)}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves albumDetails null.
                if (cursor.moveToFirst()) {
                    final int idIndex = cursor.getColumnIndex(BaseColumns._ID);
                    final int albumIndex = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM);
                    final int artistIndex = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST);
                    final int yearIndex = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.FIRST_YEAR);
                    final int songCountIndex = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);

                    long albumId = cursor.getLong(idIndex);
                    String album = cursor.getString(albumIndex);
                    String artist = cursor.getString(artistIndex);
                    int year = cursor.getInt(yearIndex);
                    int songCount = cursor.getInt(songCountIndex);

                    // A null album or artist string from the media store becomes "<unknown>"
                    // inside AlbumDetails.
                    albumDetails = new AlbumDetails(albumId, album, artist, year, songCount);

                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return albumDetails;
    }
}
