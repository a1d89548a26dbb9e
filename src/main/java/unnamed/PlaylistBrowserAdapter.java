/*
 * Lists playlists in a RecyclerView in one of several modes. Mode 1 shows only the playlists, with
 * no options spinner. Mode 2 adds a first "create playlist" row and shifts every playlist down one
 * place. getContentCount adds one row in every mode but 1, while only mode 2 shifts positions in
 * getPlaylist.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.Collections;
import java.util.List;

public final class PlaylistBrowserAdapter extends HeaderAwareAdapter {
    public ItemOptionListener optionListener;
    Activity activity;
    /**
     * Fixed at construction; each holder also reads it once when it is created.
     */
    int mode;
    private List<IdLabelPair> playlists;

    public PlaylistBrowserAdapter(Activity activity, int mode) {
        playlists = Collections.<IdLabelPair> emptyList();

        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.playlist_browser_item, parent, false);
        return new PlaylistBrowserViewHolder(this, view);
    }

    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder,
                                            int position) {
        PlaylistBrowserViewHolder viewHolder = (PlaylistBrowserViewHolder) holder;
        // In mode 2 the first row creates a new playlist
        if (position == 0 && mode == 2) {
            viewHolder.name.setText(activity
                    .getString(R.string.create_playlist));
            viewHolder.icon.setImageResource(R.drawable.ic_add_song);
            viewHolder.presetsSpinner.setVisibility(View.GONE);
        } else {
            // Mode 1 rows, in the picker, keep the holder's add-to icon and stay without options.
            if (mode != 1) {
                viewHolder.icon.setImageResource(R.drawable.ic_playlist);
            }
            viewHolder.presetsSpinner.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
            IdLabelPair playlist = getPlaylist(position);
            viewHolder.name.setText(playlist.label);
        }

    }

    /**
     * Keeps the given list itself, not a copy, and redraws all rows.
     */
    public final void setPlaylists(List<IdLabelPair> playlists) {
        this.playlists = playlists;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getContentCount() {
        // Example: 3 playlists give 3 rows in mode 1 and 4 rows in any other mode.
        return mode == 1 ? playlists.size()
                : playlists.size() + 1;
    }

    public final IdLabelPair getPlaylist(int position) {
        // Only mode 2 subtracts one: there position 2 reads playlists[1], while other modes read
        // playlists[2].
        return mode == 2 ? playlists
                .get(position - 1) : playlists.get(position);
    }
}
