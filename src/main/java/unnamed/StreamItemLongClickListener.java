/*
 * On a long press of a stream row, opens the activity's rename dialog for that stream. Returns
 * true so the press is consumed and no ordinary click follows.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;

final class StreamItemLongClickListener implements View.OnLongClickListener {
    private StreamListAdapter adapter;
    private StringPair stream;

    StreamItemLongClickListener(StreamListAdapter streamListAdapter, StringPair stream) {
        this.adapter = streamListAdapter;
        this.stream = stream;
    }

    @Override
    public final boolean onLongClick(View v) {
        PlayUrlActivity.showRenameDialog(adapter.activity, stream);
        return true;
    }
}
