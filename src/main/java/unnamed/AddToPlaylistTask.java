/*
 * Adds a batch of songs, given by id, to the detail fragment's playlist off the main thread while
 * a progress dialog is shown. onPreExecute opens the dialog. doInBackground turns each id into a
 * Song through MediaStoreSongDao, logs the count and hands the list to ActivityHelper.addSongs
 * with the playlist id. onPostExecute closes the dialog and asks the fragment to reload its songs,
 * so the new entries appear.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// AsyncTask that adds songs to the playlist and then reloads its songs
final class AddToPlaylistTask extends AsyncTask {
   
    // Songs added to the playlist
    private long[] songIds;

    // Progress dialog
    private ProgressDialog progressDialog;
    
    // Playlist fragment
    private PlaylistDetailFragment playlistFragment;
    
    // Constructor
    AddToPlaylistTask(
            PlaylistDetailFragment playlistFragment, long[] songIds) {
        super();
        this.playlistFragment = playlistFragment;
        this.songIds = songIds;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<Song> songs = new ArrayList<Song>();
        
        // One lookup per id, in array order, so the list keeps the caller's order; whatever each
        // lookup returns is added unchecked.
        for (int i = 0; i < songIds.length; i++) {
            Song song = MediaStoreSongDao.getInstance(playlistFragment.context).getSongById(Long.toString(songIds[i]));
            songs.add(song);
        }
        ActivityHelper.logTiming(playlistFragment.context, "DataBaseHelper_SQLiteException", songs.size() + " Item - Time: " + Calendar.getInstance().getTime(), "addToPlaylist");
        
        ActivityHelper.addSongs(playlistFragment.context, playlistFragment.playlist.id, songs);

        return null;
    }

    @Override
    protected final void onPostExecute(Object notused) {
        // Dismiss the progress dialog if it's still showing
        try {
            // The dialog can already be gone because it cancels on an outside touch, and dismiss
            // errors are swallowed so the reload below still runs.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            } 
        } catch (final IllegalArgumentException e) {
            // Ignore
        } catch (final Exception e) {
            // Ignore
        } finally {
            this.progressDialog = null;
        }
        
        // Runs only after the insert in doInBackground has finished, so the reload sees the added
        // songs.
        this.playlistFragment.reloadSongs();
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = ProgressDialog.show(playlistFragment.getActivity(),
                playlistFragment.getString(R.string.loading),
                playlistFragment.getString(R.string.adding_songs_to_playlist), true);
        // The final true in show makes the dialog indeterminate, since the task reports no
        // progress steps.
        progressDialog.setCanceledOnTouchOutside(true);
    }
}
