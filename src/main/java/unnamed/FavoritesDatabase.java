/*
 * Database helper that answers whether a song id is present in the favorites table.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class FavoritesDatabase extends MusicDatabaseHelper {


    public static FavoritesDatabase create(Context context) {
        return new FavoritesDatabase(context);
    }

    public FavoritesDatabase(Context context) {
        super(context);
    }

    public static final String[] COLUMNS = new String[]{"_id",
            "song_id",
            "title",
            "artist",
            "album",
            "number",
            "album_id",
            "genre",
            "duration",
            "path"};

    /**
     * Stops after finding one row and only checks whether any row exists. A query exception is
     * logged and counts as not a favorite. Each call pairs getDatabase with closeDatabase, so the
     * connection is released before returning.
     */
    public boolean isFavorite(long songId) {
        boolean result = false;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("favorites",
                    COLUMNS, "song_id= ?",
                    new String[]{String.valueOf(songId)}, null, null,
                    null, "1");
            if (null != cursor && cursor.moveToFirst())
                result = true;
        } catch (Exception e) {
            Log.e("FavoretiHelper", "exists :" + e.toString());

        }
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return result;
    }
}
