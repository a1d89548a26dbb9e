/*
 * When the search view closes, reloads the full stream list from the database into the activity.
 * Returns false so the search view still runs its default close behaviour.
 */
package unnamed;

import android.support.v7.widget.SearchView;

import com.bralaria.musicplayer.PlayUrlActivity;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    private PlayUrlActivity activity;

    public SearchCloseListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        StreamListAdapter adapter = activity.streamAdapter;
        PlayUrlActivity.setStreamList(adapter.activity, PlayUrlActivity.getStreamDatabase(adapter.activity).getStreams());
        return false;
    }
}
