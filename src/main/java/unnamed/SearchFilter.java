package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.database.DatabaseUtilsCompat;

/**
 * Base of the search loaders: holds the text typed into the search and narrows a media store query
 * to the rows whose title, artist or album contain it.
 */
public abstract class SearchFilter extends AsyncTaskLoader {

    /** The search text; null or empty matches nothing. */
    public String filter;

    public SearchFilter(Context context) {
        super(context);
    }

    /**
     * Returns null, and so no rows, for an empty filter; otherwise the query with the text as a
     * LIKE parameter over title, artist and album.
     */
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                           String sortOrder, String filter) {
        if (filter == null || filter.trim().length() == 0) {
            return null;
        }
        // Wildcards on both sides match the text anywhere in the column. A % or _ typed by the
        // user also acts as a wildcard.
        String like = "%" + filter.trim() + "%";
        // ANDed with the caller's selection, whose placeholders come first.
        selection = DatabaseUtilsCompat.concatenateWhere(selection, "title LIKE ? OR artist LIKE ? OR album LIKE ?");
        // The three patterns follow the caller's own arguments, matching the order of the ?
        // placeholders.
        selectionArgs = DatabaseUtilsCompat.appendSelectionArgs(selectionArgs, new String[] { like, like, like });
        return getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected void onStartLoading() {
        // Loads anew on every start; no earlier result is delivered.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Cancels a load in progress when the loader stops.
        cancelLoad();
    }
}
