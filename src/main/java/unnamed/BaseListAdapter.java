package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a reorderable song list (queue, playlist). It keeps the list object it was given and
 * moves rows within that same list, so the owner of the list sees the new order.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Song> songs;
    public boolean selectionEnabled = true;

    public BaseListAdapter(List<Song> songs) {
        this.songs = songs;
    }

    /** Copies the songs into the held list. */
    public void setSongs(List<Song> songs) {
        // Skipping the held list itself matters: clear would empty it before addAll could copy it
        // back.
        if (this.songs != songs) {
            this.songs.clear();
            this.songs.addAll(songs);
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    /** Moves the row at from to to (a drag step). */
    public void onItemMove(int from, int to) {
        // remove shifts later rows up, so to indexes the list without the moved row.
        songs.add(to, songs.remove(from));
        notifyItemMoved(from, to);
    }
}
