package unnamed;

import com.bralaria.musicplayer.activities.SearchActivity;

/**
 * After tags are edited, reloads the search results with the current filter text so that changed
 * titles and artists appear.
 */
final class SearchRefreshCallback implements TagEditCallback {
   private SearchResultViewHolder holder;

   SearchRefreshCallback(SearchResultViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onTagsEdited() {
      SearchActivity.reloadResults(this.holder.activity, SearchActivity.getFilterText(this.holder.activity));
   }
}
