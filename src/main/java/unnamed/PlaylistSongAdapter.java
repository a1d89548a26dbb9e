/*
 * Backs the playlist detail RecyclerView with a list of songs, binding each row's title and artist
 * and wiring its drag handle to start a reorder drag. The same songs list is edited by the view
 * holders when a song is deleted and read by SavePlaylistTask when order is saved, so all of them
 * see one set of contents. getSectionName supplies the first letter of a title for the scrollbar.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.List;

// Adapter for the songs in the playlist
final class PlaylistSongAdapter extends BaseListAdapter implements SectionIndexer {
    
    // Playlist
    final PlaylistDetailFragment playlistFragment;
    
    // List of songs
    List<Song> songs;
    
    // Constructor for the adapter
    public PlaylistSongAdapter(PlaylistDetailFragment playlistFragment, List<Song> songs) {
        super(songs);
        
        this.playlistFragment = playlistFragment;
        // Keeps the caller's list object rather than a copy, so setSongs below changes that list
        // in place.
        this.songs = songs;
    }
    
    @Override
    public final void setSongs(List<Song> songs) {
        super.setSongs(songs);
        // Cleared and refilled rather than replaced, so code holding a reference to this list sees
        // the new contents.
        this.songs.clear();
        this.songs.addAll(songs);
        notifyDataSetChanged();
    }

    // Inflate the layout
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View playlistItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item, parent, false);
        return new SongViewHolder3(this.playlistFragment, playlistItem);
    }

    // Assign the data
    @Override
    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        SongViewHolder3 songHolder = (SongViewHolder3) holder;
        Song song = songs.get(pos);
        
        songHolder.titleView.setText(song.title);
        songHolder.artistView.setText(song.artist);
        // A new listener is attached on every bind, tied to this holder and this adapter.
        songHolder.dragHandle.setOnTouchListener(new DragTouchListener(this, songHolder));
    }
    
    // Return the amount of songs in the playlist
    @Override
    final public int getItemCount() {
        return this.songs.size();
    }

    // Return the letter(s) to place in the scrollbar
    @Override
    public final String getSectionName(int pos) {
        String title = "";
        try {
            title = this.songs.get(pos).title.substring(0, 1);
        } catch (Exception e) {
            // Reached for a position out of range or a title that cannot be cut, and falls back to
            // the last song's first letter.
            int size = this.songs.size();
            // size - 1 > 0 needs at least two songs; with size 1 it gives 0 > 0, false, so the
            // result is an empty string.
            if (size - 1 > 0) {
                title = this.songs.get(this.songs.size() - 1).title.substring(0, 1);
            } else {
                title = "";
            }
        }
        return title;
    }
}
