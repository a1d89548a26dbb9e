/*
 * Holds one playlist row's title, artist and drag handle, and handles taps on the row's info area
 * and delete button. A tap on the info area starts playback from that row through the detail
 * fragment. Delete removes the song from the adapter's list, deletes it from storage (favorites
 * through ActivityHelper, otherwise the playlist_info row for this playlist and song), then
 * reports the removal to the adapter.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

// View holder for the songs
public final class SongViewHolder3 extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener {
    
    // Playlist fragment
    private PlaylistDetailFragment playlistFragment;
    
    // Title view
    TextView titleView;
    
    // Artist view
    TextView artistView;
    
    // Drag handle
    ImageView dragHandle;
    
    // Constructor
    public SongViewHolder3(PlaylistDetailFragment fragment, View playlistItem) {
        super(playlistItem);
        
        this.playlistFragment = fragment;
        
        this.titleView = (TextView) playlistItem.findViewById(R.id.title);
        this.artistView = (TextView) playlistItem.findViewById(R.id.artist);
        this.dragHandle = (ImageView) playlistItem.findViewById(R.id.img_drag);
        
        // This holder is the click listener for both views, and onClick tells them apart by view
        // id.
        playlistItem.findViewById(R.id.song_info).setOnClickListener(this);
        playlistItem.findViewById(R.id.delete_button).setOnClickListener(this);
    }

    // Click listener for the info and delete buttons
    @Override
    public final void onClick(View view) {
        // The position is NO_POSITION while the item is being removed or moved; clicks then do
        // nothing.
        int pos = getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            switch (view.getId()) {
                case R.id.song_info:
                    PlaylistDetailFragment.playFrom(this.playlistFragment, pos);
                    break;
                case R.id.delete_button:
                    PlaylistSongAdapter adapter = this.playlistFragment.adapter;
                    // Removed from the list before the storage delete and before
                    // notifyItemRemoved, so the adapter's count already matches when the
                    // RecyclerView is told.
                    Song song = adapter.songs.remove(pos);
                    if (adapter.playlistFragment.favorites) {
                        ActivityHelper.removeFavorite(adapter.playlistFragment.getActivity(), song.id);
                    }
                    else {
                        FragmentActivity activity = adapter.playlistFragment.getActivity();
                        long playlistId = adapter.playlistFragment.playlist.id;
                        long songId = song.id;
                        PlaylistSongDao dao = PlaylistSongDao.getInstance(activity);
                        // Both ids must match, so only this song's row in this playlist goes; for
                        // example playlist 4 with song 17 deletes only that pair.
                        dao.getDatabase().delete("playlist_info", "playlist_id = ? AND song_id =?",
                                new String[]{String.valueOf(playlistId), String.valueOf(songId)});
                        dao.closeDatabase();
                    }
                    // Reports a single removal at pos rather than a full refresh, so the rows
                    // below shift up.
                    adapter.notifyItemRemoved(pos);
                    break;
                default:
                    break;
            }
        }
    }

    // Touch events are not consumed
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning false lets the event continue to other handlers.
        return false;
    }
}
