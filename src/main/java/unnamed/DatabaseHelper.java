package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The music database as the favourites toggle opens it; openDatabase is getDatabase.
 */
final class DatabaseHelper extends MusicDatabaseHelper {

    DatabaseHelper(Context context) {
        super(context);
    }

    /**
     * Another name for getDatabase; it returns exactly what that returns.
     */
    SQLiteDatabase openDatabase() {
        return getDatabase();
    }
}
