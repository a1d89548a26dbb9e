/*
 * Shows the empty view and hides the results list when the results adapter has no items, and does
 * the reverse otherwise. Only onChanged is overridden, so only whole-set notifications such as
 * notifyDataSetChanged switch the views.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralaria.musicplayer.activities.SearchActivity;

public final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
   private SearchActivity activity;

   public EmptyStateObserver(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged() {
      if (SearchActivity.getResultsAdapter(this.activity).getItemCount() == 0) {
         SearchActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
         SearchActivity.getResultsList(this.activity).setVisibility(View.GONE);
      } else {
         SearchActivity.getEmptyView(this.activity).setVisibility(View.GONE);
         SearchActivity.getResultsList(this.activity).setVisibility(View.VISIBLE);
      }
   }
}
