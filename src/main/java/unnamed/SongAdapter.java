/*
 * Supplies song rows to a RecyclerView through the HeaderAwareAdapter content hooks, and to a
 * FastScrollRecyclerView as a measurable, sectioned adapter. Each bind fills title and artist.
 * When a MainActivity instance exists, the bind also colours the row as selected if the player is
 * playing that song. Section names are upper-cased first letters unless hideSections is set, and
 * every view type reports the same header-height dimension.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.alphabetfastscroll.FastScrollRecyclerView;

import java.util.Collections;
import java.util.List;

public final class SongAdapter extends HeaderAwareAdapter implements
        FastScrollRecyclerView.MeasurableAdapter, FastScrollRecyclerView.SectionedAdapter {
    final Activity activity;
    boolean hideSections;
    public ItemOptionListener optionListener;

    public List<Song> songs;

    /**
     * Overwritten on each bind with the player's current song, or null when there is no player.
     */
    private Song currentSong;

    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.song_list_item, parent, false);
        return new SongViewHolder(this, view);
    }

    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder,
                                            int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;
        Song song = this.getSong(position);
        viewHolder.title.setText(song.title);
        viewHolder.artist.setText(song.artist);
        // When MainActivity.getInstance returns null no colours are set, so a recycled row keeps
        // whatever colours it was last given.
        if (MainActivity.getInstance() != null) {
            MainActivity mainActivity = MainActivity.getInstance();
            currentSong = mainActivity.player == null ? null
                    : mainActivity.player.currentSong;
            // Highlight the song the player is currently on
            if ((currentSong != null)
                    && (currentSong.id == song.id)
                    && (MainActivity.getInstance().player != null)
                    && (MainActivity.getInstance().player.playing)) {
                // Songs match by id, not by object, and only while player.playing is true; a
                // paused current song gets the normal colours.
                viewHolder.title.setTextColor(activity.getResources().getColor(
                        R.color.color_text_song_select));
                viewHolder.artist.setTextColor(activity.getResources()
                        .getColor(R.color.color_text_artist_select));
            } else {
                // Both colours are reset here because holders are reused for other songs.
                viewHolder.title.setTextColor(activity.getResources().getColor(
                        R.color.white));
                viewHolder.artist.setTextColor(activity.getResources()
                        .getColor(R.color.color_text_artist));
            }
        }

    }

    public SongAdapter(Activity activity, boolean hideSections) {
        // Starts with an immutable empty list, so songs are filled only by assigning a new list.
        songs = Collections.<Song>emptyList();
        this.activity = activity;
        this.hideSections = hideSections;
    }

    /**
     * Out of range falls back to the last song; only an empty list gives null.
     */
    public final Song getSong(int position) {
        Song song;

        try {
            song = songs.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            song = songs.size() > 0 ? songs.get(songs.size() - 1) : null;
        }

        return song;
    }

    @Override
    public final int getContentCount() {
        return songs.size();
    }

    @Override
    public final int getViewTypeHeight(RecyclerView recyclerView, int type) {
        // The type is ignored: every type gets list_item_header_height in pixels.
        return recyclerView.getResources().getDimensionPixelSize(
                R.dimen.list_item_header_height);
    }

    @Override
    public final String getSectionName(int position) {
        // Example: title "abba" at a valid position gives "A"; a position at or past the end, or
        // hideSections set, gives an empty string.
        return !hideSections && position < songs.size() ? String
                .valueOf(songs.get(position).title.charAt(0)).toUpperCase()
                : "";
    }

}
