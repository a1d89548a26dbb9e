/*
 * Adapts the playback queue's song list to rows. Each bound row is marked selected if it matches
 * selectedPosition, and its text is highlighted if it is the service's current song. A drag
 * listener is attached to its handle. Row clicks and deletes are handled in QueueViewHolder, which
 * can swap the songs list at runtime.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;

import java.util.List;

public final class QueueAdapter extends BaseListAdapter {

    /**
     * Public and non-final because QueueViewHolder replaces it with the service's list after a
     * delete.
     */
    public List<Song> songs;
    public final PlaybackActivity activity;
    /**
     * -1 marks no selected row, since no adapter position equals it.
     */
    public int selectedPosition = -1;

    public QueueAdapter(PlaybackActivity playbackActivity, List<Song> list) {
        super(list);
        activity = playbackActivity;
        songs = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.queue_item, parent, false);
        return new QueueViewHolder(activity, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        QueueViewHolder holder = (QueueViewHolder) vh;
        Song song = songs.get(i);

        if ((i == selectedPosition)) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        // The highlight is shown only when a service is bound, has a current song and is ready.
        // Songs are matched by id, so a duplicate of the current song in the queue is highlighted
        // too.
        if (PlaybackActivity.getService(activity) != null && PlaybackActivity.getService(activity).currentSong != null
                && PlaybackActivity.getService(activity).currentSong.id == song.id
                && PlaybackActivity.getService(activity).isReady) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.color_text_song_select));
            holder.artistView.setTextColor(activity.getResources().getColor(R.color.color_text_artist_select));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
            holder.artistView.setTextColor(activity.getResources().getColor(R.color.color_text_artist));
        }

        holder.titleView.setText(song.title);
        holder.artistView.setText(song.artist);

        // A new listener is attached on every bind, so it always refers to the holder now showing
        // this row.
        holder.dragHandle.setOnTouchListener(new QueueDragTouchListener(this, holder));
    }


    @Override
    public final int getItemCount() {
        // A null list counts as an empty queue.
        return (songs == null) ? 0 : songs.size();
    }
}
