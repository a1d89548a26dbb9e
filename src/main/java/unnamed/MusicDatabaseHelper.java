/*
 * Owns the app's SQLite database file at schema version 3. It creates the playlist, playlist_info,
 * table_stream and favorites tables, and on upgrade rebuilds playlist_info and favorites from
 * temporary copies so their rows carry over. Access is reference counted: getDatabase opens the
 * writable database for the first caller and hands the same object to later callers. closeDatabase
 * closes it when the last holder releases it, so each successful getDatabase must be paired with
 * exactly one closeDatabase.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class MusicDatabaseHelper extends SQLiteOpenHelper {

    /**
     * getDatabase opens the database when this goes from 0 to 1, and closeDatabase closes it when
     * it returns to 0.
     */
    private final AtomicInteger openCount;
    private SQLiteDatabase database;
    /**
     * CrashReporter reads and writes preferences through this context.
     */
    Context context;

    public MusicDatabaseHelper(Context context)
    {
        // Raising this version number makes SQLiteOpenHelper run onUpgrade for databases created
        // with a lower version.
        super(context, "media.music.mp3player.musicplayer.database.music.db", null, 3);

        this.openCount = new AtomicInteger();
        this.context = context;
    }

    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL( "CREATE TABLE IF NOT EXISTS playlist (playlist_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT )" );
        db.execSQL( "CREATE TABLE IF NOT EXISTS playlist_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, track TEXT, _data TEXT, duration INTEGER )" );
        // StreamDatabase reads these rows by column position, so the order id, type, url_stream,
        // key_favourites must stay as it is.
        db.execSQL( "CREATE TABLE table_stream(id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,type TEXT,url_stream TEXT, key_favourites INTERGER NOT NULL)" );
        // song_id is UNIQUE, so each song can appear in favorites at most once.
        db.execSQL( "CREATE TABLE favorites (_id INTEGER PRIMARY KEY,song_id INTEGER UNIQUE,title TEXT,artist TEXT,album TEXT,path TEXT,number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER )" );
    }

    /**
     * The same rebuild runs for every upgrade; oldVersion and newVersion are not inspected.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The queue table is dropped and not recreated.
        db.execSQL( "DROP TABLE IF EXISTS queue" );

        // Playlist items
        db.execSQL("CREATE TEMP TABLE playlist_info_bk (playlist_id INTEGER, song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, track TEXT, _data TEXT, duration INTEGER )");
        // Only the data columns are copied, not _id. When rows are copied back into the recreated
        // table, AUTOINCREMENT assigns new ids, so existing playlist_info _id values may change.
        db.execSQL("INSERT INTO playlist_info_bk SELECT playlist_id, song_id, title, artist, album, album_id, track, _data, duration FROM playlist_info");
        db.execSQL("DROP TABLE IF EXISTS playlist_info");
        db.execSQL("CREATE TABLE IF NOT EXISTS playlist_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, song_id INTEGER, title TEXT, artist TEXT, album TEXT, album_id INTEGER, track TEXT, _data TEXT, duration INTEGER )");
        db.execSQL("INSERT INTO playlist_info(playlist_id, song_id, title, artist, album, album_id, track, _data, duration) SELECT playlist_id, song_id, title, artist, album, album_id, track, _data, duration FROM playlist_info_bk");
        db.execSQL("DROP TABLE IF EXISTS playlist_info_bk");

        // Favorites items
        db.execSQL("CREATE TEMP TABLE favorites_bk (song_id INTEGER ,title TEXT,artist TEXT,album TEXT,path TEXT,number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER )");
        try
        {
            // _id is left out here too, so favorites rows get new _id values when copied back.
            db.execSQL("INSERT INTO favorites_bk(song_id,title,artist,album,path,number,album_id,genre,duration) SELECT song_id,title,artist,album,path,number,album_id,genre,duration FROM favorites");
        }
        catch (android.database.sqlite.SQLiteException ex)
        {
            // Older schemas stored the path in the _data column
            if ( ex.getMessage().contains("no such column") || ex.toString().contains("no such column"))
            {
                db.execSQL("INSERT INTO favorites_bk(song_id,title,artist,album,path,number,album_id,genre,duration) SELECT song_id,title,artist,album,_data,number,album_id,genre,duration FROM favorites");
            }
        }

        // Dropping and recreating the table gives it the current column layout before it is filled
        // from the backup.
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,song_id INTEGER UNIQUE,title TEXT,artist TEXT,album TEXT,path TEXT,number INTEGER,album_id INTEGER,genre TEXT,duration INTEGER )" );

        db.execSQL("INSERT INTO favorites(song_id,title,artist,album,path,number,album_id,genre,duration) SELECT song_id,title,artist,album,path,number,album_id,genre,duration FROM favorites_bk");
        db.execSQL("DROP TABLE IF EXISTS favorites_bk");
    }

    /**
     * Left empty so that opening with a lower version number keeps the existing schema, instead of
     * SQLiteOpenHelper's default of throwing.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Synchronized together with closeDatabase so counting and opening happen as one step. Callers
     * release the returned database with closeDatabase, not by closing it themselves.
     */
    public final synchronized SQLiteDatabase getDatabase()
    {
        if (this.openCount.incrementAndGet() == 1)
        {
            try
            {
                database = getWritableDatabase();
            }
            catch (SQLiteException ex)
            {
                // The failed open is not counted, so the next call tries to open again. Starts a
                // background report, then waits about half a second before rethrowing so the
                // report has time to start.
                this.openCount.decrementAndGet();
                new CrashReporter(this).execute("");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                throw ex;
            }
        }
        return this.database;
    }

    /**
     * Must follow a successful getDatabase. The connection closes only when the count returns to
     * zero, so earlier callers can keep using it.
     */
    public final synchronized void closeDatabase()
    {
        if (this.openCount.decrementAndGet() == 0)
        {
            this.database.close();
        }
    }
}
