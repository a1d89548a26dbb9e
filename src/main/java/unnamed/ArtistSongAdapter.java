/*
 * RecyclerView adapter for one artist's songs. Each row is a SongViewHolder2 tied to the host
 * ArtistFragment and shows the song's title and artist, and setSongs swaps the whole list and
 * redraws all rows.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

final class ArtistSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArtistFragment host;
    List<Song> songs;

    public ArtistSongAdapter(ArtistFragment fragment) {
        songs = new ArrayList<Song>();
        host = fragment;
    }

    public final void setSongs(List<Song> songList) {
        songs = songList;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SongViewHolder2(host, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.song_list_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Song song = getSong(position);
        ((SongViewHolder2) viewHolder).title.setText(song.title);
        ((SongViewHolder2) viewHolder).artist.setText(song.artist);
    }

    /**
     * A position at or past the end falls back to the last song, e.g. position 5 in a 3-song list
     * returns index 2; this fallback needs a non-empty list.
     */
    public final Song getSong(int position) {
        if (position < songs.size()) {
            return songs.get(position);
        }
        return songs.get(songs.size() - 1);
    }

    @Override
    public final int getItemCount() {
        return songs.size();
    }
}
