/*
 * Backs the stream list view with the activity's stream list, binding each StringPair's URL and
 * name into a row and wiring click, long-press and delete listeners to it. filter replaces that
 * list with rows from table_stream that match a query. setSelectedPosition records which row is
 * highlighted, and both of these trigger a redraw. getCount and getView always read whatever list
 * the activity currently holds, so other listeners can swap the list and then only need to notify
 * this adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaria.musicplayer.PlayUrlActivity;
import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class StreamListAdapter extends BaseAdapter {
    /**
     * -1 means no row is highlighted, since no position matches it.
     */
    private int selectedPosition = -1;
    final PlayUrlActivity activity;

    public StreamListAdapter(PlayUrlActivity playUrlActivity) {
        this.activity = playUrlActivity;
    }

    @Override
    public final int getCount() {
        return PlayUrlActivity.getStreamList(activity).size();
    }

    @Override
    public final Object getItem(int position) {
        return (StringPair) PlayUrlActivity.getStreamList(activity).get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StringPair streamPair = (StringPair) PlayUrlActivity.getStreamList(activity).get(position);
        // A fresh row is inflated on every call and convertView is not reused, hence the
        // ViewHolder lint suppression. Because of this, no highlight colours can carry over from a
        // previously selected row.
        convertView = activity.getLayoutInflater().inflate(R.layout.stream_list_item, parent, false);
        TextView streamUrl = (TextView) convertView.findViewById(R.id.stream_url);
        TextView streamName = (TextView) convertView.findViewById(R.id.stream_name);
        ImageView deleteButton = (ImageView) convertView.findViewById(R.id.delete_button);
        streamUrl.setText(streamPair.key);
        streamName.setText(streamPair.value);
        if (selectedPosition == position) {
            streamUrl.setTextColor(activity.getResources().getColor(R.color.color_text_song_select));
            streamName.setTextColor(activity.getResources().getColor(R.color.color_text_artist_select));
        }
        // Each listener captures this row's pair and position, so taps act on the stream shown in
        // this row.
        convertView.setOnClickListener(new StreamItemClickListener(this, streamPair, position));
        convertView.setOnLongClickListener(new StreamItemLongClickListener(this, streamPair));
        deleteButton.setOnClickListener(new StreamDeleteClickListener(this, streamPair));
        return convertView;
    }

    public final void filter(String query) {
        PlayUrlActivity playUrlActivity = activity;
        StreamDatabase streamDatabase = PlayUrlActivity.getStreamDatabase(activity);
        List<StringPair> streams = new ArrayList<>();
        // The name column (type) matches the query anywhere, while url_stream must start with it;
        // for the query jazz the patterns are %jazz% and jazz%. The query is bound as a parameter,
        // and any % or _ in it still acts as a LIKE wildcard.
        Cursor cursor = streamDatabase.getDatabase().rawQuery("SELECT  * FROM table_stream WHERE type LIKE ? OR url_stream LIKE ?", new String[]{"%" + query + "%", query + "%"});
        // An empty result leaves the list empty, and the view then shows no rows.
        if (cursor.moveToFirst()) {
            do {
                StringPair stringPair = new StringPair();
                stringPair.value = cursor.getString(1);
                stringPair.key = cursor.getString(2);
                stringPair.position = cursor.getInt(3);
                streams.add(stringPair);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        streamDatabase.closeDatabase();
        PlayUrlActivity.setStreamList(playUrlActivity, (ArrayList<StringPair>) streams);
        notifyDataSetChanged();
    }

    /**
     * Redrawing lets the old row lose the highlight colours and the new row gain them.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
