/*
 * Fills the detail fragment's song list in the background from one of two sources: the favorites
 * table when the fragment shows favorites, otherwise the playlist's rows through PlaylistSongDao.
 * onPreExecute shows the loading indicator and creates an empty list. doInBackground appends to
 * that list, and onPostExecute gives it to the adapter and hides the indicator. The fragment and
 * adapter used by the UI callbacks are held through weak references. A separate strong fragment
 * reference decides the source and supplies the playlist id.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// Async task that loads the songs of the playlist
final class LoadSongsTask extends AsyncTask {

    // Holder for the songs
    private List<Song> songs;
    
    // Weak reference to playlist
    private WeakReference<PlaylistDetailFragment> fragmentRef;
    
    // Weak reference to the adapter
    private WeakReference<PlaylistSongAdapter> adapterRef;
    
    // Playlist fragment
    private PlaylistDetailFragment playlistFragment;
    
    final protected Object doInBackground(Object[] notused) {
        return loadSongs();
    }
    
    @Override
    protected final void onPostExecute(Object notused) {
        super.onPostExecute((Void) notused);
        
        if (adapterRef != null) {
            // setSongs copies these songs into the adapter's own list, so the adapter does not
            // keep this task's list object.
            adapterRef.get().setSongs(songs);
        }
        fragmentRef.get().hideLoading();
    }
    
    public LoadSongsTask(PlaylistDetailFragment playlistFragment, PlaylistDetailFragment detailsFragment, PlaylistSongAdapter adapter) {
        super();
        this.playlistFragment = playlistFragment;
        this.fragmentRef = new WeakReference<PlaylistDetailFragment>(detailsFragment);
        this.adapterRef = new WeakReference<PlaylistSongAdapter>(adapter);

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragmentRef.get().showLoading();
        // Created on the main thread before doInBackground starts; loadSongs only appends to it.
        songs = new ArrayList<Song>();

    }

    private Void loadSongs() {
        
        try {
                    
            /*
             *  Get a song list for the adapter, either from the favorites database, 
             *  or from the playlist database
             */
            if (playlistFragment.favorites) {
                // songsHolder is the task's list itself; rows are first collected in songsList and
                // appended only after the cursor and database are closed.
                final List<Song> songsHolder = songs;
                FavoritesDatabase db = FavoritesDatabase.create(fragmentRef.get().getFragmentContext());
                SQLiteDatabase database = db.getDatabase();
                List<Song> songsList = new ArrayList<Song>();
                
                Cursor cursor = database.query("favorites", FavoritesDatabase.COLUMNS, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Column indexes are looked up once, before the loop, and reused for every
                        // row.
                        int idIndex = cursor.getColumnIndex("song_id"),
                        titleIndex = cursor.getColumnIndex("title"),
                        artistIndex =cursor. getColumnIndex("artist"),
                        albumIndex = cursor.getColumnIndex("album"),
                        pathIndex = cursor.getColumnIndex("path"),
                        durationIndex = cursor.getColumnIndex("duration"),
                        albumIdIndex = cursor.getColumnIndex("album_id"),
                        trackIndex = cursor.getColumnIndex("number");
                        // do-while because moveToFirst has already placed the cursor on the first
                        // row; an empty result skips the loop and leaves the list empty.
                        do {
                            long id = cursor.getLong(idIndex);
                            String title = cursor.getString(titleIndex);
                            String artist = cursor.getString(artistIndex);
                            String album = cursor.getString(albumIndex);
                            String path = cursor.getString(pathIndex);
                            long albumId = cursor.getLong(albumIdIndex);
                            int track = cursor.getInt(trackIndex);
                            long duration = cursor.getLong(durationIndex);
                            
                            songsList.add(new Song(id, title, artist, album, albumId, track, duration, path));
                        } while (cursor.moveToNext());
                    }
                }
                
                // Closed on both the empty and non-empty paths, before the database itself is
                // closed.
                if (cursor != null) cursor.close();
                db.closeDatabase();
                songsHolder.addAll(songsList);
            }
            else {
                // Playlist songs arrive in the order PlaylistSongDao returns them for this
                // playlist id.
                this.songs.addAll(PlaylistSongDao.getInstance(fragmentRef.get().getFragmentContext()).getPlaylistSongs(playlistFragment.playlist.id));
            }
        } catch (NullPointerException e) {
            // Ignored
        }
        // The result is always null; the songs reach onPostExecute through the songs field, not
        // through this return value.
        return null;
    }
}
