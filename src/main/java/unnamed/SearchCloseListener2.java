package unnamed;

import android.support.v7.widget.SearchView.OnCloseListener;

import com.bralaria.musicplayer.activities.SearchActivity;

/**
 * On search close, clears the activity's filter and returns false so SearchView still runs its
 * default close handling.
 */
public final class SearchCloseListener2 implements OnCloseListener {
   private SearchActivity activity;

   public SearchCloseListener2(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onClose() {
      SearchActivity.clearFilter(this.activity);
      return false;
   }
}
