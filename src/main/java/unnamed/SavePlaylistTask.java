/*
 * Saves the adapter's current song order in the background by deleting the stored rows and writing
 * them back in list order. For favorites both steps go through FavoritesDatabase on the favorites
 * table. For a normal playlist it removes that playlist's rows from playlist_info and reinserts
 * them through ActivityHelper.insertSongs. The adapter's list is read once at the start, so it
 * must already hold the final order when the task runs.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

// Saves the new order
final class SavePlaylistTask extends AsyncTask {
   
    // Weak reference for the context
    private WeakReference<Context> contextRef;
    
    // Weak reference for the adapter
    private WeakReference<PlaylistSongAdapter> adapterRef;
    
    // The playlist id
    private long playlistId;
    
    // The playlist fragment
    private PlaylistDetailFragment playlistFragment;
    
    final protected Object doInBackground(Object[] notused) {
        return saveSongs();
    }
    
    public SavePlaylistTask(
            PlaylistDetailFragment playlistFragment, Context context, PlaylistSongAdapter adapter, long id) {
        super();
        
        this.playlistFragment = playlistFragment;
        this.contextRef = new WeakReference<Context>(context); 
        this.adapterRef = new WeakReference<PlaylistSongAdapter>(adapter);
        this.playlistId = id;
    }

    private Void saveSongs() {
        try {
            // Captured before the delete, so the rewrite below writes exactly this list.
            List<Song> allSongs = adapterRef.get().songs;
            

            // Both branches first remove the stored entries, and the second block then rewrites
            // them from allSongs; with the blocks swapped, the delete would wipe the fresh
            // inserts.
            if (this.playlistFragment.favorites) {
                Context context = contextRef.get();
                FavoritesDatabase database = new FavoritesDatabase(context);
                SQLiteDatabase db = database.getDatabase();
                db.delete("favorites", "", new String[0]);
                
                database.closeDatabase();
                database.close();
            } else {
                PlaylistSongDao dao = PlaylistSongDao.getInstance(contextRef.get());
                // Only this playlist's rows are removed; rows of other playlists in playlist_info
                // stay.
                dao.getDatabase().delete("playlist_info", "playlist_id= ?", new String[]{String.valueOf(playlistId)});
                dao.closeDatabase();
            }
            
            if (this.playlistFragment.favorites) {
                Context context = contextRef.get();
                FavoritesDatabase database = new FavoritesDatabase(context);
                SQLiteDatabase db = database.getDatabase();
                // One ContentValues is reused for every song and cleared at the top of each pass,
                // so no field carries over from the previous song.
                ContentValues values = new ContentValues();
                for (Song song : allSongs) {
                    values.clear();
                    values.put("song_id", song.id);
                    values.put("title", song.title);
                    values.put("artist", song.artist);
                    values.put("album", song.album);
                    values.put("number", song.trackNumber);
                    values.put("album_id", song.albumId);
                    values.put("genre", song.genre);
                    values.put("duration", song.duration);
                    values.put("path", song.path);
                    // CONFLICT_REPLACE makes a row that clashes with an existing one replace it
                    // instead of stopping the loop.
                    db.insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                database.closeDatabase();
                database.close();
            } else {
            // Receives the same list captured above, so the stored order matches the adapter's at
            // task start.
            ActivityHelper.insertSongs(contextRef.get(), playlistId, allSongs);
            }
        } catch (NullPointerException e) {
            
        }
        return null;
    }
}
