/*
 * Holds a single process-wide instance, built on the application context, that reads the playlist
 * table as id and name pairs. Each read takes the shared connection with getDatabase and releases
 * it with closeDatabase before returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistDatabase extends MusicDatabaseHelper {

    /**
     * Projection for the playlist table, in the order id then name.
     */
    public static final String[] playlistColumns;
    private static PlaylistDatabase instance;

    static {
        playlistColumns = new String[]{ "playlist_id", "playlist_name" };
    }

    private PlaylistDatabase(Context context)
    {
        super(context);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; storing the application
     * context keeps the singleton from holding on to an Activity.
     */
    public synchronized static PlaylistDatabase getInstance(Context ctx)
    {
        if (instance == null) {
            instance = new PlaylistDatabase(ctx.getApplicationContext());
        }
        return instance;
    }

    public final List<IdLabelPair> getPlaylists(int folder)
    {
        SQLiteDatabase db = this.getDatabase();
        List<IdLabelPair> list = new ArrayList<IdLabelPair>();
        // The empty selection returns all rows; grouping by the primary key leaves one row per
        // playlist, ordered by playlist_id ascending.
        Cursor cursor = db.query( "playlist", playlistColumns, "", null, "playlist_id", null, "playlist_id");
        if ( cursor != null && cursor.moveToFirst() )
        {
            int idColum = cursor.getColumnIndex("playlist_id");
            int nameColum = cursor.getColumnIndex("playlist_name");
            do {
                long id = cursor.getLong(idColum);
                String name = cursor.getString(nameColum);
                list.add (new IdLabelPair(id, name));
            } while( cursor.moveToNext() );
        }
        if ( cursor != null ){
            cursor.close();
        }
        closeDatabase();
        return list;
    }
}
