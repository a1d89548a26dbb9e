/*
 * Shows genre names in a RecyclerView, one text view per row, and supplies first letters for the
 * scroll index.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.Collections;
import java.util.List;

public final class GenreAdapter extends ClickableAdapter<GenreViewHolder>
        implements SectionIndexer {

    public List<IdNamePair> genres;

    public GenreAdapter(Context context) {
        // The empty list is immutable, so genres can only be filled by assigning a new list to the
        // public field.
        this.genres = Collections.<IdNamePair> emptyList();
    }

    @Override
    public final void onBindViewHolder(GenreViewHolder holder,
                                       int position) {
        IdNamePair genre = genres.get(position);
        holder.name.setText(genre.name);
    }

    @Override
    public final int getItemCount() {
        return genres.size();
    }

    @Override
    public final String getSectionName(int position) {
        try {
            String name = genres.get(position).name;

            if (name.length() > 0) {
                return name.substring(0, 1);
            }
        } catch (Exception e) {
            // Fall back to the last genre when the position is out of range
            if (genres.size() - 1 > 0) {
                // The check above needs at least two genres: with a single genre, size - 1 is 0,
                // so an out-of-range position returns an empty string.
                String name = genres.get(genres.size() - 1).name;

                if (name.length() > 0) {
                    return name.substring(0, 1);
                }
            }
        }

        // Also reached when the chosen genre's name is empty.
        return "";
    }

    @Override
    public final GenreViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.genre_list_item, parent, false);

        return new GenreViewHolder(this, view);
    }
}
