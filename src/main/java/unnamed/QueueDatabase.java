/*
 * Open helper for Queue.db, which stores the play queue as rows of song metadata in one "queue"
 * table. onCreate builds the table, and any version change drops and recreates it, which discards
 * every stored row. insertSong writes one Song into a database handle the caller supplies.
 * getQueue reads all rows back as Song objects and then closes the database.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class QueueDatabase extends SQLiteOpenHelper {
    /**
     * Matches the table built in onCreate; there is no path column, so songs read back get path ""
     * from the seven-argument Song constructor.
     */
    public static final String[] COLUMNS = new String[]{"_id",
            "song_id",
            "title",
            "artist",
            "album",
            "number",
            "album_id",
            "genre",
            "duration"};

    private static final String NAME = "Queue.db";

    /**
     * Raising this number runs onUpgrade on existing installs, which empties the queue.
     */
    private static final int VERSION = 3;

    public QueueDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds: CREATE TABLE queue (_id INTEGER PRIMARY KEY,song_id INTEGER UNIQUE,title
        // TEXT,artist TEXT,album TEXT,number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER
        // ).
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append("queue");
        builder.append(" (");
        builder.append("_id");
        builder.append(" INTEGER PRIMARY KEY,");
        builder.append("song_id");
        // Because song_id is UNIQUE, a song can appear in the queue only once. Inserting it again
        // breaks the constraint, and SQLiteDatabase.insert logs it and returns -1 rather than
        // throwing.
        builder.append(" INTEGER UNIQUE,");
        builder.append("title");
        builder.append(" TEXT,");
        builder.append("artist");
        builder.append(" TEXT,");
        builder.append("album");
        builder.append(" TEXT,");
        builder.append("number");
        builder.append(" INTEGER,");
        builder.append("album_id");
        builder.append(" INTEGER,");
        builder.append("genre");
        builder.append(" TEXT,");
        builder.append("duration");
        builder.append(" INTEGER ");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate runs again, so no rows survive a version change in
        // either direction.
        db.execSQL("DROP TABLE IF EXISTS queue");
        onCreate(db);
    }

    /**
     * Static and takes an open database, so the caller owns the handle, any surrounding
     * transaction and closing it.
     */
    public static void insertSong(SQLiteDatabase database, Song song) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("song_id", song.id);
        contentValues.put("title", song.title);
        contentValues.put("artist", song.artist);
        contentValues.put("album", song.album);
        contentValues.put("number", song.trackNumber);
        contentValues.put("album_id", song.albumId);
        // Song.genre is null unless it was assigned, and a null put is stored as SQL NULL.
        contentValues.put("genre", song.genre);
        contentValues.put("duration", song.duration);
        database.insert("queue", null, contentValues);
    }

    public List<Song> getQueue(int startIndex) {
        SQLiteDatabase database = getReadableDatabase();
        List<Song> queue = new ArrayList<>();

        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query("queue",
                QueueDatabase.COLUMNS, null,
                null, null, null, null);
        if (null != cursor && cursor.moveToFirst()) {


            final int idIndex = cursor.getColumnIndex("song_id");
            final int titleIndex = cursor.getColumnIndex("title");
            final int artistIndex = cursor.getColumnIndex("artist");
            final int albumIndex = cursor.getColumnIndex("album");
            final int albumIdIndex = cursor.getColumnIndex("album_id");
            final int trackIndex = cursor.getColumnIndex("number");
            final int durationIndex = cursor.getColumnIndex("duration");


            do {
                long id = cursor.getLong(idIndex);
                String title = cursor.getString(titleIndex);
                String artist = cursor.getString(artistIndex);
                String album = cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int trackNumber = cursor.getInt(trackIndex);
                long duration = cursor.getLong(durationIndex);
                // The genre column is fetched but not read; each returned Song has genre null,
                // path "" and available true.
                queue.add(new Song(id, title, artist, album,
                        albumId, trackNumber, duration));
            } while (cursor.moveToNext());

        }
        if (null != cursor)
            cursor.close();
        // The database is closed after reading, and the helper reopens it on its next
        // getReadableDatabase or getWritableDatabase call.
        database.close();
        return queue;
    }

}
