package unnamed;

import android.support.v7.widget.SearchView.OnQueryTextListener;

import com.bralaria.musicplayer.activities.SearchActivity;

/**
 * Makes search live: every text change stores the text as the filter and reloads results with it.
 * Submitting only hides the keyboard. Returning true marks each event handled, so SearchView skips
 * its default handling.
 */
public final class SearchQueryListener2 implements OnQueryTextListener {
   private SearchActivity activity;

   public SearchQueryListener2(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onQueryTextSubmit(String query) {
      PermissionUtils.hideKeyboard(this.activity);
      return true;
   }

   @Override
   public final boolean onQueryTextChange(String newText) {
      SearchActivity.setFilterText(this.activity, newText);
      SearchActivity.reloadResults(this.activity, newText);
      return true;
   }
}
