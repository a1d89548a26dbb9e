/*
 * Narrows the adapter's songs to a search query and shows the result. performFiltering builds a
 * new list from allItems, and publishResults replaces visibleItems with that list and redraws, so
 * allItems itself stays as it is.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MusicPickerFilter extends Filter {
    private MusicPickerAdapter adapter;
    /* package */ MusicPickerFilter(MusicPickerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleItems.clear();
        adapter.visibleItems.addAll((List<Song>) results.values);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final FilterResults filterResults = new FilterResults();
        final List<Song> results = new ArrayList<>();

        // If there is no search query return all.
        if (constraint == null || constraint == "") {
            results.addAll(adapter.allItems);
        } else {
            Locale locale = Locale.getDefault();
            // The query is trimmed and lowercased with the default locale, as each field is below,
            // so matching ignores case and outer spaces: " Rock " matches a title "Rock Me".
            String search = constraint.toString().trim().toLowerCase(locale);

            for (Song song : adapter.allItems) {
                // A song is kept when its title, artist or album contains the query; all three
                // fields must be non-null.
                if (!song.title.toLowerCase(locale).contains(search)
                        && !song.artist.toLowerCase(locale).contains(search)
                        && !song.album.toLowerCase(locale).contains(search)) {
                    continue;
                }

                results.add(song);
            }
        }

        filterResults.values = results;
        filterResults.count = results.size();

        return filterResults;
    }
}
