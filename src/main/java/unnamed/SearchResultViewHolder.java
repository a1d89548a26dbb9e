package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;
import com.bralaria.musicplayer.activities.SearchActivity;

import java.util.Arrays;

/**
 * Holder for one search result row, showing title and artist. The play button replaces the
 * activity's results list with just this song, starts it at index 0 and opens PlaybackActivity,
 * all only while the playback service is bound. The row's spinner lists the song_option strings,
 * and the chosen entry reaches SongMenuListener through the spinner adapter's listener field. The
 * callback field is what SongMenuListener hands to the tag editor, so edits refresh the list.
 */
public final class SearchResultViewHolder extends ViewHolder implements View.OnClickListener {
   final SearchActivity activity;
   TextView titleView;
   TextView artistView;
   /**
    * One refresh callback per holder, reused for every tag edit started from this row.
    */
   TagEditCallback callback = new SearchRefreshCallback(this);
   Spinner presetsSpinner;

   public SearchResultViewHolder(SearchActivity activity, View view) {
      super(view);
      this.activity = activity;
      this.titleView = view.findViewById(R.id.title);
      this.artistView = view.findViewById(R.id.artist);
      view.findViewById(R.id.play_button).setOnClickListener(this);
      this.presetsSpinner = view.findViewById(R.id.presets_spinner);
      SpinnerAdapter songMenuAdapter = new SpinnerAdapter(
         activity, R.layout.item_spinner_equalizer, Arrays.asList(activity.getResources().getStringArray(R.array.song_option))
      );
      this.presetsSpinner.setAdapter(songMenuAdapter);
      songMenuAdapter.listener = new SongMenuListener(this, activity);
   }

   @Override
   public final void onClick(View view) {
      // Focus leaves the search view before any action, even when the position check below finds
      // no song.
      SearchActivity.getSearchView(this.activity).clearFocus();
      int pos = this.getAdapterPosition();
      // A stale or out-of-range position such as NO_POSITION, after the results changed, picks no song.
      SearchResultsAdapter adapter = SearchActivity.getResultsAdapter(this.activity);
      Song song = pos >= 0 && pos < adapter.getItemCount() ? (Song) adapter.getItem(pos) : null;
      if (song != null) {
         // Only the play button is registered to this listener, so its id is the only case.
         switch(view.getId()) {
            case R.id.play_button:
               // The shared results list holds exactly the tapped song when play is called, so
               // playback starts on it at index 0.
               SearchActivity.getResults(this.activity).clear();
               SearchActivity.getResults(this.activity).add(song);
               // Without a bound service, nothing plays and the playback screen is not opened.
               if (SearchActivity.getService(this.activity) != null) {
                  SearchActivity.getService(this.activity).play(SearchActivity.getResults(this.activity), 0, true);
                  Intent startPlayback = new Intent(this.activity, PlaybackActivity.class);
                  this.activity.startActivity(startPlayback);
               }
         }
      }
   }
}
