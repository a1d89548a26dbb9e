/*
 * Plays a tapped stream. It makes the stream's URL the current one, starts it through
 * playCurrentUrl and highlights the row at the captured position.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;

final class StreamItemClickListener implements View.OnClickListener {
    private StringPair stream;
    private int position;
    private StreamListAdapter adapter;

    StreamItemClickListener(StreamListAdapter streamListAdapter, StringPair stream, int position) {
        this.adapter = streamListAdapter;
        this.stream = stream;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The URL is set before playCurrentUrl runs, so the refresh sees the new choice.
        PlayUrlActivity.setCurrentUrl(stream.key);
        PlayUrlActivity.playCurrentUrl(adapter.activity);
        // The position is the one captured when getView bound this row.
        adapter.setSelectedPosition(position);
    }
}
