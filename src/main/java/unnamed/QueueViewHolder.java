/*
 * Binds one queue row's title, artist and drag handle, and handles clicks on the row's song info
 * and delete button. Clicks change the bound PlaybackService directly. Selecting a row sets the
 * current song and queue position, then plays. Deleting a row removes its song from the service,
 * repoints the adapter at the service's list and closes the activity once the queue is empty.
 * Clicks are ignored while no service is bound or when the row has no valid adapter position.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class QueueViewHolder extends BaseViewHolder implements View.OnClickListener {
    /* package */ TextView titleView;
    /*package*/ TextView artistView;
    /*package*/ View itemView;
    /*package*/ ImageView dragHandle;
    private PlaybackActivity activity;

    public QueueViewHolder(PlaybackActivity playbackActivity, View itemView) {
        super(itemView);
        activity = playbackActivity;

        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.artistView = (TextView) itemView.findViewById(R.id.artist);
        this.dragHandle = (ImageView) itemView.findViewById(R.id.img_drag_item);

        itemView.findViewById(R.id.song_info).setOnClickListener(this);
        itemView.findViewById(R.id.delete_button).setOnClickListener(this);

        // itemView is kept in a package field so QueueAdapter can set its selected state.
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        if (PlaybackActivity.getService(activity) != null) {
            int position = getAdapterPosition();

            // Positions outside the rows are ignored; song_info checks size again.
            if (position < 0 || position >= PlaybackActivity.getQueueAdapter(activity).getItemCount()) {
                return;
            }

            switch (v.getId()) {
                // Jump to song at this position when its title is clicked.
                case R.id.song_info: {
                    PlaybackService svc = PlaybackActivity.getService(activity);

                    // The position is checked against the service's own list as well, since the
                    // adapter's list can be a different object.
                    if (position < svc.songs.size()) {
                        Song song;
                        try {
                            song = svc.songs.get(position);
                        } catch (Exception e) {
                            // If get still throws, the last song in the queue is played instead.
                            song = svc.songs.get(svc.songs.size() - 1);
                        }

                        if (svc.shuffle) {
                            // queuePosition and currentSong are set before shuffleQueue() runs, so
                            // the new shuffle is built from the chosen song.
                            svc.queuePosition = 0;
                            svc.currentSong = song;
                            svc.shuffleQueue();
                            svc.playCurrent();
                        } else {
                            // In unshuffled mode shuffledSongs has the same order as songs, so
                            // this is normally the clicked position; it is -1 if the song is
                            // missing.
                            svc.queuePosition = svc.shuffledSongs.indexOf(song);

                            if (song != svc.currentSong) {
                                svc.currentSong = song;
                                Log.d("PlaybackService", "current song " + svc.currentSong.title);
                                svc.playCurrent();
                            } else {
                                // When the clicked song is already current, isReady is forced true
                                // before replaying it, so it restarts rather than being skipped.
                                svc.isReady = true;
                                svc.playCurrent();
                            }
                        }
                    }

                    break;
                }
                case R.id.delete_button: {
                    QueueAdapter adapter = PlaybackActivity.getQueueAdapter(activity);
                    // The song is taken from the adapter's list at the clicked position. A null
                    // list passes null to removeSong.
                    PlaybackActivity.getService(activity).removeSong(adapter.songs != null ? adapter.songs.get(position) : null);

                    if (PlaybackActivity.getQueueAdapter(activity).getItemCount() > 0) {
                        QueueAdapter queueAdapter = PlaybackActivity.getQueueAdapter(activity);
                        // The adapter is pointed at the service's list and fully refreshed, so
                        // rows reflect the queue after removal.
                        queueAdapter.songs = PlaybackActivity.getService(activity).songs;
                        queueAdapter.notifyDataSetChanged();
                    }

                    PlaybackActivity.getQueueAdapter(activity).notifyItemChanged(position);

                    // The count is read again after removal. For example, deleting the only song
                    // leaves zero items, and the activity closes.
                    if (PlaybackActivity.getQueueAdapter(activity).getItemCount() == 0) {
                        activity.finish();
                    }

                    break;
                }
            }
        }
    }
}
