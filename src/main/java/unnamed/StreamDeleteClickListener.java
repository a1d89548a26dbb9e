/*
 * Handles a row's delete button: it drops the stream from the shown list, updates the database
 * according to the current view mode, then redraws the list and refreshes the favourites.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;

final class StreamDeleteClickListener implements View.OnClickListener {
    private StringPair stream;
    private StreamListAdapter adapter;

    StreamDeleteClickListener(StreamListAdapter streamListAdapter, StringPair stream) {
        this.adapter = streamListAdapter;
        this.stream = stream;
    }

    @Override
    public final void onClick(View view) {
        // The in-memory list is changed first, so the adapter refresh below shows the item gone in
        // both modes.
        PlayUrlActivity.getStreamList(adapter.activity).remove(stream);
        StreamDatabase streamDatabase;
        if (PlayUrlActivity.isFavouritesOnly(adapter.activity)) {
            // In the favourites view, deleting only clears the favourite flag
            PlayUrlActivity.getStreamDatabase(adapter.activity).setFavourite(stream.key, false);
        } else {
            streamDatabase = PlayUrlActivity.getStreamDatabase(adapter.activity);
            // Deletes every row with that URL, so duplicate entries of the same URL are removed
            // together.
            streamDatabase.getDatabase().delete("table_stream", "url_stream = ?", new String[]{String.valueOf(stream.key)});
            streamDatabase.closeDatabase();
        }
        adapter.activity.streamAdapter.notifyDataSetChanged();
        PlayUrlActivity.refreshFavourites(adapter.activity);
    }
}
