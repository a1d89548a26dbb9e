/*
 * Filters the stream list through StreamListAdapter.filter on every text change and on submit.
 * Returning true tells the search view the query was handled, so it takes no default action.
 */
package unnamed;

import android.support.v7.widget.SearchView;

import com.bralaria.musicplayer.PlayUrlActivity;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    private PlayUrlActivity activity;

    public SearchQueryListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        activity.streamAdapter.filter(query);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.streamAdapter.filter(newText);
        return true;
    }
}
