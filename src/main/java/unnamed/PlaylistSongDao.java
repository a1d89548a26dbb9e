/*
 * Stores playlist membership in the playlist_info table of a local SQLite database, keeping a copy
 * of each song's metadata with its row. Each public method opens the database through getDatabase
 * and calls closeDatabase when it is done.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistSongDao extends MusicDatabaseHelper {
    public static final String[] COLUMNS = {"_id", "playlist_id", "song_id", "title", "artist", "album", "album_id", "track", "duration", "_data"};

    private PlaylistSongDao(Context context) {
        super(context);
    }

    /**
     * Not a singleton: each call returns a new helper.
     */
    public static PlaylistSongDao getInstance(Context context) {
        return new PlaylistSongDao(context);
    }

    /**
     * Inserts songs one at a time and skips any song already linked to the playlist. For example,
     * the list [5, 5, 9] on an empty playlist inserts 5 and 9, and the second 5 is found by the
     * existence check.
     */
    public final void addSongsToPlaylist(long playlistId, List<Song> list) {
        SQLiteDatabase database = getDatabase();
        ContentValues values = new ContentValues();

        for (Song song : list) {
            // The limit of "1" is enough, because the check only needs to know whether a matching
            // row exists.
            Cursor cursor = database.query("playlist_info", COLUMNS, "playlist_id =? AND song_id =?", new String[]{String.valueOf(playlistId), String.valueOf(song.id)}, null, null, null, "1");
            // skip songs that are already in the playlist
            if (cursor == null || !cursor.moveToFirst()) {
                // One ContentValues object is reused for all songs, so it must be cleared before
                // it is filled, or fields from the previous song would carry over.
                values.clear();
                values.put("playlist_id", playlistId);
                values.put("song_id", song.id);
                values.put("title", song.title);
                values.put("artist", song.artist);
                values.put("album", song.album);
                values.put("album_id", song.albumId);
                values.put("track", song.trackNumber);
                values.put("duration", song.duration);
                values.put("_data", song.path);
                database.insert("playlist_info", null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        closeDatabase();
    }

    public final List<Song> getPlaylistSongs(long playlistId) {
        SQLiteDatabase database = getDatabase();
        List<Song> songs = new ArrayList<>();
        String where = "";
        String[] selectionArgs = null;
        // a negative id lists every stored song once
        String groupBy = "song_id";
        if (playlistId >= 0) {
            where = "playlist_id= ?";
            selectionArgs = new String[]{String.valueOf(playlistId)};
            groupBy = "";
        }
        Cursor cursor = database.query("playlist_info", COLUMNS, where, selectionArgs, groupBy, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Same column fallback as the MediaStore reader. The song id comes from song_id, not
            // from the table's own _id.
            int columnIndex = cursor.getColumnIndex("audio_id");
            if (columnIndex == -1) {
                columnIndex = cursor.getColumnIndex("song_id");
            }
            int titleIndex = cursor.getColumnIndex("title");
            int artistIndex = cursor.getColumnIndex("artist");
            int albumIndex = cursor.getColumnIndex("album");
            int albumIdIndex = cursor.getColumnIndex("album_id");
            int trackIndex = cursor.getColumnIndex("track");
            int durationIndex = cursor.getColumnIndex("duration");
            int dataIndex = cursor.getColumnIndex("_data");
            do {
                long id = cursor.getLong(columnIndex);
                String title = cursor.getString(titleIndex);
                String artist = cursor.getString(artistIndex);
                String album = cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int track = cursor.getInt(trackIndex);
                long duration = cursor.getLong(durationIndex);
                String path = cursor.getString(dataIndex);
                songs.add(new Song(id, title, artist, album, albumId, track, duration, path));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The cursor is closed before the database, and both happen whether or not any rows were
        // read.
        closeDatabase();

        return songs;
    }
}
