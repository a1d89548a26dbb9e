/*
 * On a menu click, toggles the stream list between favourites only and all streams. In favourites
 * mode it reads the favourite rows of table_stream; otherwise it reloads every stream from the
 * database. Either way the adapter is then redrawn.
 */
package unnamed;

import android.database.Cursor;
import android.view.MenuItem;

import com.bralaria.musicplayer.PlayUrlActivity;

import java.util.ArrayList;
import java.util.List;

public final class FavouritesMenuListener implements MenuItem.OnMenuItemClickListener {
    private PlayUrlActivity activity;

    public FavouritesMenuListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ArrayList<StringPair> streams;
        // The flag is flipped first, so the branch below reads the new mode.
        PlayUrlActivity.setFavouritesOnly(activity, !PlayUrlActivity.isFavouritesOnly(activity));
        if (PlayUrlActivity.isFavouritesOnly(activity)) {
            PlayUrlActivity playUrlActivity = activity;
            StreamDatabase streamDatabase = PlayUrlActivity.getStreamDatabase(activity);
            List<StringPair> favourites = new ArrayList<>();
            // NOT LIKE '0' keeps every row whose key_favourites holds anything other than the text
            // 0. Rows where it is NULL are left out too, because the comparison yields NULL.
            Cursor cursor = streamDatabase.getDatabase().rawQuery("SELECT  * FROM table_stream WHERE key_favourites NOT LIKE '0'", null);
            if (cursor.moveToFirst()) {
                do {
                    StringPair stringPair = new StringPair();
                    // Columns are read by index: 1 is the display name, 2 the URL used as key and
                    // 3 the stored position. Column 0 is skipped.
                    stringPair.value = cursor.getString(1);
                    stringPair.key = cursor.getString(2);
                    stringPair.position = cursor.getInt(3);
                    favourites.add(stringPair);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            streamDatabase.closeDatabase();
            streams = (ArrayList<StringPair>) favourites;
            PlayUrlActivity.setStreamList(playUrlActivity, streams);
        } else {
            PlayUrlActivity.setStreamList(activity, PlayUrlActivity.getStreamDatabase(activity).getStreams());
        }
        // Returning true marks the menu click as handled.
        activity.streamAdapter.notifyDataSetChanged();
        return true;
    }
}
