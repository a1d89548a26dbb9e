/*
 * Flips the favourite flag of the current URL in the stream database, by reading isFavourite and
 * writing its negation. It then has the activity refresh its favourites.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;

public final class SortToggleClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    public SortToggleClickListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PlayUrlActivity.getStreamDatabase(activity).setFavourite(PlayUrlActivity.getCurrentUrl(), !PlayUrlActivity.getStreamDatabase(activity).isFavourite(PlayUrlActivity.getCurrentUrl()));
        PlayUrlActivity.refreshFavourites(activity);
    }
}
