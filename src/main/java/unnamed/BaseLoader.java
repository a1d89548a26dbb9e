/*
 * Holds the Context shared by the loaders and forwards queries straight to the ContentResolver,
 * which can return null, so callers check the cursor before use.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class BaseLoader {

    protected Context context;

    public BaseLoader(Context context){
        this.context = context;
    }

    public final Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return context.getContentResolver().query(uri, columns, selection, selectionArgs, orderBy);
    }

}
