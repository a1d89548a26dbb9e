/*
 * Background loader that reads every track flagged as music from the media store and returns them
 * as Song objects. The query is sorted by title and narrowed by the inherited filter. Each
 * loadInBackground call builds a fresh list, stores it in songs and returns it. Tracks under five
 * seconds are left out. An exception while querying or reading stops the scan; the songs collected
 * so far, possibly none, are still returned, and the cursor is closed in finally.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.database.DatabaseUtilsCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MusicLoader extends SearchFilter {
    private static final String[] PROJECTION = new String[]{
            BaseColumns._ID,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.TRACK,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA
    };

    /**
     * Replaced with a new list on every load, so it always reflects the most recent scan.
     */
    private List<Song> songs = null;

    public MusicLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return getSongs();
    }

    private List<Song> getSongs() {
        Cursor cursor = null;
        songs = new ArrayList<>();
        try {
            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // With a null first clause, concatenateWhere yields just the is_music condition, so
            // ringtones and other non-music audio rows are left out.
            final String selection = DatabaseUtilsCompat
                    .concatenateWhere(null, MediaStore.Audio.AudioColumns.IS_MUSIC + " = 1");

            // The title column is the sort order, and filter comes from SearchFilter and is handed
            // to its query helper.
            cursor = query(uri, PROJECTION, selection, null,
                    MediaStore.Audio.AudioColumns.TITLE,
                    filter);
            if (cursor != null && cursor.moveToFirst()) {
                // Uses an "audio_id" column when the cursor has one; getColumnIndex returns -1
                // otherwise, so it falls back to _ID.
                int idColumn = cursor.getColumnIndex("audio_id");
                if (idColumn == -1) {
                    idColumn = cursor.getColumnIndex(BaseColumns._ID);

                }
                final int titleColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                final int artistColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                final int albumColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                final int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                final int trackColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK);
                final int durationColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                final int pathColumn = cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                // A do-while is correct here because moveToFirst already placed the cursor on a
                // valid row.
                do {
                    long id = cursor.getLong(idColumn);
                    String title = cursor.getString(titleColumn);
                    String artist = cursor.getString(artistColumn);
                    String album = cursor.getString(albumColumn);
                    long albumId = cursor.getLong(albumIdColumn);
                    int trackNumber = cursor.getInt(trackColumn);
                    long duration = cursor.getLong(durationColumn);
                    String path = cursor.getString(pathColumn);

                    // skip tracks shorter than 5000 milliseconds
                    if (duration >= 5000) {
                        // Boundary example: a track of 5000 ms is added, one of 4999 ms is not.
                        songs.add(new Song(id, title, artist, album, albumId, trackNumber, duration, path));
                    }
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.e("test","  d "+songs.size());
        return songs;
    }
}
