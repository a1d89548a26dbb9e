/*
 * Queries the MediaStore on a background thread for music whose file path lies under folderPath,
 * including its subfolders. Rows come back sorted by path, and each becomes a Song. Any failure is
 * printed, and the loader returns the songs read up to that point.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the music that the media store holds under one folder, ordered by path, for the folder
 * tab's actions.
 */
public final class SongLoader extends AsyncTaskLoader<List<Song>> {

    private final String folderPath;

    public SongLoader(Context context, String folderPath) {
        super(context);
        this.folderPath = folderPath;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a fresh query, because no earlier result is kept and delivered
        // instead.
        forceLoad();
    }

    @Override
    public List<Song> loadInBackground() {
        List<Song> songs = new ArrayList<Song>();
        Cursor cursor = null;
        try {
            // The LIKE pattern folderPath + "/%" also matches files in nested folders.
            cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TRACK,
                            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA },
                    MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.DATA + " LIKE ?",
                    new String[] { folderPath + "/%" }, MediaStore.Audio.Media.DATA);
            while (cursor != null && cursor.moveToNext()) {
                // The column indexes 0 to 7 follow the order of the projection above.
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getInt(5), cursor.getLong(6), cursor.getString(7)));
            }
        } catch (Exception e) {
            // After an error the list may be partly filled or empty, but it is never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return songs;
    }
}
