package unnamed;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.SearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Search results adapter over a synchronized song list, which SearchLoaderCallbacks fills. Rows
 * use the song_list_item_search layout with one view type and show title and artist. Each holder
 * is built with the owning activity so its clicks can reach the activity's service and views.
 */
public final class SearchResultsAdapter extends Adapter {
   private SearchActivity activity;
   /**
    * The synchronized wrapper guards each single call; package access lets the loader callbacks
    * replace its contents.
    */
   List<Song> items = Collections.synchronizedList(new ArrayList<Song>());

   @Override
   public final void onBindViewHolder(ViewHolder holder, int position) {
      SearchResultViewHolder vh = (SearchResultViewHolder) holder;
      Song item = this.items.get(position);
      vh.titleView.setText(item.title);
      vh.artistView.setText(item.artist);
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item_search, parent, false);
      return new SearchResultViewHolder(this.activity, view);
   }

   /**
    * List.get throws IndexOutOfBoundsException outside 0..size-1, which is why
    * SearchResultViewHolder checks the position before calling.
    */
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final int getItemViewType(int position) {
      return 0;
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   public SearchResultsAdapter(SearchActivity activity) {
      this.activity = activity;
   }
}
