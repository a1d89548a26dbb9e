/*
 * Reads songs from the device's external audio MediaStore and turns each cursor row into a Song.
 * Every lookup builds a selection that includes is_music = 1, runs it through the inherited query
 * method with the shared songColumns projection, and passes the cursor to readSongs. The cursor is
 * closed in a finally block, so it is released even when the query or the read fails. Most lookups
 * append " DESC" to the sort order from MusicSettings when ascending order is off. deleteSong
 * removes the file, then its MediaStore row, then its rows in the playlist_info table of
 * PlaylistSongDao.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.database.DatabaseUtilsCompat;

import com.bralaria.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaStoreSongDao extends BaseLoader {
    /**
     * Projection shared by every query, so readSongs can find all the columns it reads in any
     * cursor this class opens.
     */
    private static final String[] songColumns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
    private static final Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Lazily created single instance; only the context passed on the first getInstance call is
     * kept, and later calls get the same object whatever context they pass.
     */
    private static MediaStoreSongDao instance = null;
    private Context context2;

    private MediaStoreSongDao(Context context) {
        super(context);
        context2 = context;
    }

    public static MediaStoreSongDao getInstance(Context context) {
        if (instance == null) {
            instance = new MediaStoreSongDao(context);
        }

        return instance;
    }

    /**
     * A genreId of -1 or lower queries every music file; for example, genreId 7 switches to the
     * members table of genre 7. Exceptions are printed and leave the list empty rather than being
     * thrown.
     */
    public final List<Song> getSongsByGenre(long genreId) {
        //fetch songs
        List<Song> songsList = new ArrayList<>();
        Cursor songCursor = null;

        try {
            String selection = "is_music = 1";
            String[] selectionArgs = new String[0];
            Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String sortBy = MusicSettings.getInstance().getSongSortOrder();
            if (!MusicSettings.getInstance().isSongSortAscending()) {
                sortBy = sortBy + " DESC";
            }

            // Genre member rows carry the song id in audio_id, which is why readSongs looks for
            // that column first.
            if (genreId > -1) {
                uri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
            }

            songCursor = query(uri, songColumns, selection, selectionArgs, sortBy);

            songsList = readSongs(songCursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (songCursor != null)
                songCursor.close();
        }
        return songsList;
    }

    /**
     * The id is bound as a selection argument, not written into the SQL. The result is null when
     * no row matches or the query throws.
     */
    public final Song getSongById(String id) {
        //fetch songs
        List<Song> songsList = new ArrayList<>();
        Cursor songCursor = null;

        try {
            String selection = DatabaseUtilsCompat.concatenateWhere(android.provider.MediaStore.Audio.Media._ID + "=?", "is_music = 1");
            String[] selectionArgs = {id};
            Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String sortBy = MusicSettings.getInstance().getSongSortOrder();
            if (!MusicSettings.getInstance().isSongSortAscending()) {
                sortBy = sortBy + " DESC";
            }

            songCursor = query(uri, songColumns, selection, selectionArgs, sortBy);

            songsList = readSongs(songCursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (songCursor != null)
                songCursor.close();
        }

        // Only the first row is returned, so the sort order only matters if more than one row
        // matches.
        if (songsList.size() > 0)
            return songsList.get(0);
        else
            return null;
    }

    public final Song getSongByPath(String path) {
        //fetch songs
        List<Song> songsList = new ArrayList<>();
        Cursor songCursor = null;

        try {
            // The trailing % makes this a prefix match. For example, "/music/a" also matches
            // "/music/a.mp3" and "/music/abc/x.mp3", and the first row in sort order wins.
            String selection = DatabaseUtilsCompat.concatenateWhere("_data LIKE ?", "is_music = 1");
            String[] selectionArgs = {path + "%"};
            Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String sortBy = MusicSettings.getInstance().getSongSortOrder();

            if (!MusicSettings.getInstance().isSongSortAscending()) {
                sortBy = sortBy + " DESC";
            }

            songCursor = query(uri, songColumns, selection, selectionArgs, sortBy);

            songsList = readSongs(songCursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (songCursor != null)
                songCursor.close();
        }
        if (songsList.size() > 0)
            return songsList.get(0);
        else
            return null;
    }

    /**
     * Returns -1 when the song is not found, is not marked as music, or the query throws. The
     * exception is swallowed on purpose.
     */
    public final long getArtistId(long currentSongId) {
        long artistId = -1;
        Cursor songCursor = null;
        try {
            String selection = DatabaseUtilsCompat.concatenateWhere("_id=?", "is_music = 1");
            String[] selectionArgs = {String.valueOf(currentSongId)};
            Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String sortBy = MusicSettings.getInstance().getSongSortOrder();
            if (!MusicSettings.getInstance().isSongSortAscending()) {
                sortBy = sortBy + " DESC";
            }

            songCursor = query(uri, songColumns, selection, selectionArgs, sortBy);

            // moveToFirst returns false on an empty cursor, which leaves the default of -1 in
            // place.
            if (songCursor != null && songCursor.moveToFirst()) {
                artistId = songCursor.getLong(songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID));
            }
        } catch (Exception ignored) {
        } finally {
            if (songCursor != null) {
                songCursor.close();
            }
        }

        return artistId;
    }

    /**
     * Same lookup as getArtistId, but it reads ALBUM_ID. It returns -1 on no match or on failure.
     */
    public final long getAlbumId(long currentSongId) {
        long albumId = -1;
        Cursor songCursor = null;
        try {
            String selection = DatabaseUtilsCompat.concatenateWhere("_id=?", "is_music = 1");
            String[] selectionArgs = {String.valueOf(currentSongId)};
            Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String sortBy = MusicSettings.getInstance().getSongSortOrder();
            if (!MusicSettings.getInstance().isSongSortAscending()) {
                sortBy = sortBy + " DESC";
            }
            songCursor = query(uri, songColumns, selection, selectionArgs, sortBy);

            if (songCursor != null && songCursor.moveToFirst()) {
                albumId = songCursor.getLong(songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID));
            }
        } catch (Exception ignored) {

        } finally {
            if (songCursor != null) {
                songCursor.close();
            }
        }
        return albumId;
    }

    public final List<Song> getSongsByAlbum(long albumId) {
        //fetch songs
        List<Song> songsList = new ArrayList<>();
        Cursor songCursor = null;

        try {
            String selection = DatabaseUtilsCompat.concatenateWhere("album_id=?", "is_music = 1");
            String[] selectionArgs = {Long.toString(albumId)};

            String sortBy = MusicSettings.getInstance().getSongSortOrder();
            if (!MusicSettings.getInstance().isSongSortAscending()) {
                sortBy = sortBy + " DESC";
            }

            songCursor = query(mediaUri, songColumns, selection, selectionArgs, sortBy);

            songsList = readSongs(songCursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (songCursor != null)
                songCursor.close();
        }
        return songsList;
    }

    /**
     * This lookup passes a null sort order, so the song sort settings do not affect it, unlike the
     * other list lookups.
     */
    public final List<Song> getSongsByArtist(long artistId) {
        //fetch songs
        List<Song> songsList = new ArrayList<>();
        Cursor songCursor = null;

        try {
            String selection = DatabaseUtilsCompat.concatenateWhere("artist_id=?", "is_music = 1");
            String[] selectionArgs = {Long.toString(artistId)};

            songCursor = query(mediaUri, songColumns, selection, selectionArgs, null);

            songsList = readSongs(songCursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (songCursor != null)
                songCursor.close();
        }

        return songsList;
    }

    /**
     * Turns every row of the cursor into a Song. A null or empty cursor gives an empty list.
     * Column indexes are looked up once, before the loop, and reused for each row.
     */
    private List<Song> readSongs(Cursor songCursor) {
        //fetch songs
        List<Song> songsList = new ArrayList<>();
        if (songCursor != null && songCursor.moveToFirst()) {
            //get columns
            int idColumn = songCursor.getColumnIndex("audio_id");
            if (idColumn == -1) {
                idColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
            }
            int titleColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
            int artistColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
            int albumColumn = songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int albumIdColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
            int trackNumberColumn = songCursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
            int durationColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
            int dataColumn = songCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);

            //add songs to list
            do {
                // A song is flagged as not music only when its artist is MediaStore's "<unknown>"
                // placeholder. In that case the stored artist text is also replaced with a
                // localized label.
                boolean isMusic = true;
                long thisId = songCursor.getLong(idColumn);
                String thisTitle = songCursor.getString(titleColumn);
                String thisArtist = songCursor.getString(artistColumn);
                String thisAlbum = songCursor.getString(albumColumn);
                long albumId = songCursor.getLong(albumIdColumn);
                int thisTrackNumber = songCursor.getInt(trackNumberColumn);
                long thisDuration = songCursor.getLong(durationColumn);
                String thisPath = songCursor.getString(dataColumn);

                if (thisArtist != null && thisArtist.equals("<unknown>")) {
                    isMusic = false;
                    thisArtist = context2.getString(R.string.unknown_artist);
                }

                // The album is replaced with a localized label when it is null or "<unknown>". A
                // null artist is passed through unchanged.
                if (thisAlbum == null || thisAlbum.equals("<unknown>")) {
                    thisAlbum = context2.getString(R.string.unknown_album);
                }
                songsList.add(new Song(thisId, thisTitle, thisArtist, thisAlbum, albumId, thisTrackNumber, thisDuration, thisPath, isMusic));
            }
            while (songCursor.moveToNext());
        }
        return songsList;
    }

    /**
     * Returns false without touching any table when the path is null or empty, the file does not
     * exist, the path is not a regular file, or the delete fails.
     */
    public final boolean deleteSong(Song song) {
        if (song.path != null && !song.path.equals("")) {
            File file = new File(song.path);

            // Database rows are removed only after the file has actually been deleted, so a failed
            // file delete leaves the MediaStore row and the playlist entries in place.
            if (file.exists() && file.isFile() && file.delete()) {
                StringBuilder where = new StringBuilder();
                where.append("_id").append(" IN (").append(song.id).append(")");
                context2.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
                PlaylistSongDao playlistSongDao = PlaylistSongDao.getInstance(context2);
                // Removes the song from every playlist. closeDatabase is called right after,
                // because each PlaylistSongDao.getInstance call returns a new helper.
                playlistSongDao.getDatabase().delete("playlist_info", "song_id =?", new String[]{String.valueOf(song.id)});
                playlistSongDao.closeDatabase();
                return true;
            }
        }
        return false;
    }
}
