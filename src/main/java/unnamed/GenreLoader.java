/*
 * Reads every genre id and name from the external MediaStore genre table into IdNamePair objects.
 * The query passes no order, so the list is sorted by name in memory with GenreNameComparator. The
 * finally block closes the cursor on every path.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GenreLoader extends BaseLoader {

    private static final String[] genreColumns = new String[]{"_id","name"};

    private GenreLoader(Context context) {
        super(context);
    }

    public static GenreLoader create(Context context) {
        return new GenreLoader(context);
    }

    public final List<IdNamePair> getGenres() {
        List<IdNamePair> list = new ArrayList<>();
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;

        try {
            // No selection or sort order, so all genres come back in the provider's order.
            cursor = query(uri,genreColumns,null,null,null);
            if (cursor != null && cursor.moveToFirst()) {
                int idColum = cursor.getColumnIndex("_id");
                int nameColum = cursor.getColumnIndex("name");

                do {
                    long id = cursor.getLong(idColum);
                    String name = cursor.getString(nameColum);
                    list.add(new IdNamePair(id, name));
                } while(cursor.moveToNext());

                // sort by name
                Collections.sort(list, new GenreNameComparator(this));
            }
        } catch (Exception ex) {
            // The list may hold rows read before the failure, unsorted, because sorting runs only
            // after the loop completes.
            ex.printStackTrace();
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
