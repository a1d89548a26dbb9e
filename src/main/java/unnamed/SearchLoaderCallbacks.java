package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.bralaria.musicplayer.activities.SearchActivity;

import java.util.List;

/**
 * Loader callbacks for the search screen. onCreateLoader builds a MusicLoader and applies the
 * filter from args. onLoadFinished swaps the loaded songs into the results adapter.
 */
public final class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Song>> {
   private SearchActivity activity;

   public SearchLoaderCallbacks(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLoadFinished(Loader<List<Song>> songListLoader, List<Song> songs) {
      SearchResultsAdapter adapter = SearchActivity.getResultsAdapter(this.activity);
      // clear plus addAll replaces the whole list, and notifyDataSetChanged then rebinds every row
      // and fires whole-set observers such as EmptyStateObserver.
      adapter.items.clear();
      adapter.items.addAll(songs);
      adapter.notifyDataSetChanged();
      Log.e("test", "" + SearchActivity.getResultsAdapter(this.activity).getItemCount());
   }

   @Override
   public final void onLoaderReset(Loader<List<Song>> songListLoader) {
   }

   @Override
   public final Loader<List<Song>> onCreateLoader(int id, Bundle args) {
      MusicLoader loader = new MusicLoader(this.activity);
      SearchActivity.applyFilter(args, loader);
      return loader;
   }
}
