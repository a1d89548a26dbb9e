/*
 * Supplies album track rows to a RecyclerView through the HeaderAwareAdapter content hooks.
 * createContentViewHolder inflates album_song_list_item into an AlbumSongViewHolder, and
 * bindContentViewHolder fills its title and artist from the song at that position. setSongs
 * replaces the contents and refreshes the list, and getSectionName supplies scroll-index letters.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class AlbumSongAdapter extends HeaderAwareAdapter implements
        SectionIndexer {
    final Activity activity;
    public ItemOptionListener optionListener;

    public List<Song> songs;

    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.album_song_list_item, parent, false);
        return new AlbumSongViewHolder(this, view);
    }

    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder,
                                            int position) {
        AlbumSongViewHolder viewHolder = (AlbumSongViewHolder) holder;
        Song song = getSong(position);
        viewHolder.title.setText(song.title);
        viewHolder.artist.setText(song.artist);
    }

    public AlbumSongAdapter(Activity activity) {
        this.activity = activity;
        songs = new ArrayList<Song>();
    }

    /**
     * Copies the given songs into the adapter's own list, so later changes to the caller's list
     * are not seen until setSongs runs again.
     */
    public final void setSongs(List<Song> songs) {
        this.songs.clear();
        this.songs.addAll(songs);
        notifyDataSetChanged();
    }

    public final Song getSong(int position) {
        return songs.get(position);
    }

    @Override
    public final int getContentCount() {
        return songs.size();
    }

    @Override
    public final String getSectionName(int position) {
        // Reads the song one place earlier: position 0 gives an empty name, and position 3 gives
        // the first letter of songs[2]; an empty title also gives an empty name.
        if (position > 0) {
            String name = getSong(position - 1).title;

            if (name.length() > 0)
                return name.substring(0, 1);
        }

        return "";
    }

}
