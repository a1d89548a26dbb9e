/*
 * Reads and updates stream entries in table_stream through MusicDatabaseHelper's reference-counted
 * connection. Each method calls getDatabase once and closeDatabase once before returning. Unlike
 * PlaylistDatabase it is not a singleton, so each instance keeps its own connection and count.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class StreamDatabase extends MusicDatabaseHelper {

    public StreamDatabase(Context context)
    {
        super(context);
    }

    /**
     * Maps each row to a StringPair by column position: value gets type, key gets url_stream, and
     * position gets the key_favourites flag. Returns an empty list when the table has no rows.
     */
    public final ArrayList<StringPair> getStreams()
    {
        StringPair stream = null;
        ArrayList<StringPair> streams = new ArrayList<StringPair>();
        String query = "SELECT  * FROM table_stream";
        Cursor cursor = this.getDatabase().rawQuery(query, null);
        if ( cursor.moveToFirst() )
        {
            do
            {
                stream = new StringPair();
                stream.value = cursor.getString(1);
                stream.key = cursor.getString(2);
                stream.position = cursor.getInt(3);
                streams.add(stream);
            }
            while ( cursor.moveToNext() );
        }
        cursor.close();
        this.closeDatabase();
        return streams;
    }

    public final int setFavourite( String url, boolean favour )
    {
        SQLiteDatabase db = this.getDatabase();
        ContentValues values = new ContentValues();
        // Stored as 1 or 0; isFavourite treats any value above zero as a favourite.
        values.put("key_favourites", Integer.valueOf(favour ? 1 : 0));
        // Returns the number of rows whose url_stream equals url, so 0 means no stored entry was
        // changed.
        int updated = db.update("table_stream",
                values,
                "url_stream = ?",
                new String[] {String.valueOf(url)});
        this.closeDatabase();
        return updated;
    }

    /**
     * Returns true at the first matching row whose key_favourites is above zero, closing the
     * cursor and releasing the connection before that early return. Otherwise it returns false,
     * including when no row matches. Matching uses LIKE, so it follows SQLite's LIKE rules rather
     * than the equality test used by setFavourite.
     */
    public final boolean isFavourite( String url )
    {
        String query = "SELECT  * FROM table_stream WHERE url_stream LIKE ?";
        Cursor cursor = this.getDatabase().rawQuery(query, new String[] {url});

        if (cursor.moveToFirst()) {
            do {
                if(cursor.getInt(3) > 0) {
                    Log.d("check favour", ""  + cursor.getInt(3));
                    cursor.close();
                    this.closeDatabase();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        this.closeDatabase();
        return false;
    }
}
