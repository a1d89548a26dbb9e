/*
 * Keeps every media row in one SQLite schema whose views derive the album, artist, genre and
 * genre-member collections from the audio rows. The target method maps each URI to a view to read
 * and, where writable, a table to change. Queries filter the view directly. Updates and deletes
 * turn the view's selection into an id set over the table, with the URI's id condition and
 * argument placed first. Artist, album and genre names become ids in their own tables before audio
 * rows are written, and each album's embedded art is saved once into the cache folder.
 */
package stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.robolectric.android.controller.ContentProviderController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the device's MediaStore provider (authority {@code media}), which Robolectric lacks.
 * Backed by an in-memory SQLite database that fills itself by scanning a folder of audio and image
 * files, reading tags, durations and embedded cover art with jaudiotagger. Answers
 * {@code audio/media[/ID]}, {@code audio/albums[/ID]}, {@code audio/artists[/ID[/albums]]},
 * {@code audio/genres[/ID[/members]]}, {@code audio/albumart/ID} (file) and {@code images/media[/ID]}
 * on any volume, with the caller's projection, selection, arguments and sort order. Albums, artists
 * and their counts are views over the music rows, so deletes and tag edits show up in them. Inserts,
 * updates and deletes of audio rows take {@code artist}, {@code album} and {@code genre} by name, as
 * the device does; an audio or image row inserted without {@code _data} (e.g. pending, to be written
 * through its uri) gets a new file under external storage's Music or Pictures folder. Reads need
 * READ_EXTERNAL_STORAGE and writes WRITE_EXTERNAL_STORAGE.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] SCHEMA = {
            "CREATE TABLE artists(_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)",
            "CREATE TABLE albums(_id INTEGER PRIMARY KEY, album TEXT UNIQUE, album_art TEXT)",
            "CREATE TABLE genres(_id INTEGER PRIMARY KEY, name TEXT UNIQUE)",
            "CREATE TABLE genre_map(_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)",
            "CREATE TABLE audio(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " mime_type TEXT, date_added INTEGER, date_modified INTEGER, title TEXT, artist_id INTEGER,"
                    + " album_id INTEGER, album_artist TEXT, composer TEXT, track INTEGER, year INTEGER,"
                    + " duration INTEGER, bookmark INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                    + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0)",
            "CREATE TABLE images(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " mime_type TEXT, title TEXT, date_added INTEGER, date_modified INTEGER, is_pending INTEGER DEFAULT 0)",
            "CREATE TRIGGER audio_gone AFTER DELETE ON audio BEGIN DELETE FROM genre_map WHERE audio_id = old._id; END",
            "CREATE VIEW audio_v AS SELECT audio.*, lower(title) AS title_key, artist, lower(artist) AS artist_key,"
                    + " album, lower(album) AS album_key FROM audio LEFT JOIN artists ON artists._id = artist_id"
                    + " LEFT JOIN albums ON albums._id = album_id",
            "CREATE VIEW album_v AS SELECT album_id AS _id, album_id, album, album_key, min(artist_id) AS artist_id,"
                    + " coalesce(max(album_artist), min(artist)) AS artist, min(nullif(year, 0)) AS minyear,"
                    + " max(year) AS maxyear, count(*) AS numsongs, count(*) AS numsongs_by_artist,"
                    + " (SELECT album_art FROM albums WHERE albums._id = album_id) AS album_art"
                    + " FROM audio_v WHERE is_music = 1 GROUP BY album_id",
            "CREATE VIEW artist_v AS SELECT artist_id AS _id, artist, artist_key, count(DISTINCT album_id)"
                    + " AS number_of_albums, count(*) AS number_of_tracks FROM audio_v WHERE is_music = 1 GROUP BY artist_id",
            "CREATE VIEW genre_v AS SELECT _id, name FROM genres WHERE _id IN (SELECT genre_id FROM genre_map)",
            "CREATE VIEW member_v AS SELECT audio_v.*, audio_v._id AS audio_id, genre_id FROM genre_map"
                    + " JOIN audio_v ON audio_v._id = audio_id",
    };

    /** Held so that the silenced logger of jaudiotagger is not collected and reset. */
    private static final Logger TAG_LOG = Logger.getLogger("org.jaudiotagger");

    /** The scanned folder. */
    public final File root;
    SQLiteDatabase db;

    public MediaStoreProvider(File root) {
        this.root = root;
    }

    /** Creates the provider over {@code root}, scans it and registers it for the {@code media} authority. */
    public static MediaStoreProvider register(File root) {
        return ContentProviderController.of(new MediaStoreProvider(root)).create("media").get();
    }

    @Override
    public boolean onCreate() {
        TAG_LOG.setLevel(Level.OFF);
        // The database lives in memory, so its rows last only as long as this provider instance,
        // whereas the device's MediaStore keeps them across restarts.
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        scan(root);
        return true;
    }

    /** Adds the audio and image files under {@code f} (a file or a folder), in name order. */
    public void scan(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                scan(child);
            }
        } else if (f.isFile() && mimeType(f).startsWith("image/")) {
            ContentValues v = fileValues(f);
            v.put("title", v.getAsString("_display_name").replaceFirst("\\.[^.]*$", ""));
            db.insert("images", null, v);
        } else if (f.isFile() && mimeType(f).startsWith("audio/")) {
            scanAudio(f);
        }
    }

    /** Adds one audio file with its tags; an unreadable tag leaves the file name as title, as the device's scanner does. */
    private void scanAudio(File f) {
        ContentValues v = fileValues(f);
        v.put("title", v.getAsString("_display_name").replaceFirst("\\.[^.]*$", ""));
        v.put("duration", durationOf(f));
        String dir = f.getParentFile().getName().toLowerCase(Locale.ROOT);
        v.put("is_ringtone", dir.equals("ringtones") ? 1 : 0);
        v.put("is_notification", dir.equals("notifications") ? 1 : 0);
        v.put("is_alarm", dir.equals("alarms") ? 1 : 0);
        v.put("is_music", dir.matches("ringtones|notifications|alarms") ? 0 : 1);
        Artwork art = null;
        try {
            Tag tag = AudioFileIO.read(f).getTag();
            if (tag != null) {
                putTag(v, "title", tag, FieldKey.TITLE);
                putTag(v, "artist", tag, FieldKey.ARTIST);
                putTag(v, "album", tag, FieldKey.ALBUM);
                putTag(v, "album_artist", tag, FieldKey.ALBUM_ARTIST);
                putTag(v, "composer", tag, FieldKey.COMPOSER);
                putTag(v, "genre", tag, FieldKey.GENRE);
                v.put("track", leadingNumber(tag.getFirst(FieldKey.TRACK)));
                v.put("year", leadingNumber(tag.getFirst(FieldKey.YEAR)));
                art = tag.getFirstArtwork();
            }
        } catch (Exception e) {
            // no readable tag
        }
        addAudio(v);
        if (art != null) {
            saveAlbumArt(v.getAsLong("album_id"), art);
        }
    }

    private long addAudio(ContentValues v) {
        String genre = v.getAsString("genre");
        v.remove("genre");
        resolveNames(v);
        long id = db.insertOrThrow("audio", null, v);
        setGenre(id, genre);
        return id;
    }

    private static void putTag(ContentValues v, String column, Tag tag, FieldKey key) {
        String value = tag.getFirst(key);
        if (value != null && !value.trim().isEmpty()) {
            v.put(column, value.trim());
        }
    }

    private static int leadingNumber(String s) {
        String digits = s == null ? "" : s.trim().replaceFirst("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static ContentValues fileValues(File f) {
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("_size", f.length());
        v.put("mime_type", mimeType(f));
        v.put("date_added", System.currentTimeMillis() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        return v;
    }

    static String mimeType(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "ogg": return "audio/ogg";
            case "m4a": case "mp4": case "aac": return "audio/mp4";
            case "flac": return "audio/flac";
            case "amr": return "audio/amr";
            case "3gp": return "audio/3gpp";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            default: return "";
        }
    }

    /** The file's playing time in milliseconds as its audio header gives it, 0 when unreadable. */
    static int durationOf(File f) {
        try {
            AudioFile audio = AudioFileIO.read(f);
            return (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    private void saveAlbumArt(long albumId, Artwork art) {
        try (Cursor c = db.rawQuery("SELECT album_art FROM albums WHERE _id = ?", new String[]{String.valueOf(albumId)})) {
            if (c.moveToFirst() && !c.isNull(0)) {
                return;
            }
        }
        File dir = new File(getContext().getCacheDir(), "albumthumbs");
        File file = new File(dir, albumId + ("image/png".equals(art.getMimeType()) ? ".png" : ".jpg"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(art.getBinaryData());
        } catch (IOException e) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("album_art", file.getAbsolutePath());
        db.update("albums", v, "_id = ?", new String[]{String.valueOf(albumId)});
    }

    /** Turns artist and album names into ids, adding new ones; a row without them gets MediaStore's unknown marker. */
    private void resolveNames(ContentValues v) {
        if (v.containsKey("artist") || !v.containsKey("artist_id")) {
            v.put("artist_id", idFor("artists", "artist", v.getAsString("artist")));
            v.remove("artist");
        }
        if (v.containsKey("album") || !v.containsKey("album_id")) {
            v.put("album_id", idFor("albums", "album", v.getAsString("album")));
            v.remove("album");
        }
    }

    private long idFor(String table, String column, String name) {
        String value = name == null || name.isEmpty() ? MediaStore.UNKNOWN_STRING : name;
        try (Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value}, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put(column, value);
        return db.insert(table, null, v);
    }

    private void setGenre(long audioId, String genre) {
        db.delete("genre_map", "audio_id = ?", new String[]{String.valueOf(audioId)});
        if (genre != null && !genre.isEmpty()) {
            ContentValues v = new ContentValues();
            v.put("audio_id", audioId);
            v.put("genre_id", idFor("genres", "name", genre));
            db.insert("genre_map", null, v);
        }
    }

    /** {view, table, id condition, id} for a URI; the id parts are null for a whole collection. */
    private String[] target(Uri uri) {
        List<String> s = uri.getPathSegments();
        String kind = s.size() > 2 ? s.get(1) + "/" + s.get(2) : "";
        String id = s.size() > 3 ? s.get(3) : null;
        String sub = s.size() > 4 ? s.get(4) : "";
        switch (kind + (sub.isEmpty() ? "" : "/" + sub)) {
            case "audio/media": return new String[]{"audio_v", "audio", id == null ? null : "_id = ?", id};
            case "audio/albums": case "audio/albumart": return new String[]{"album_v", null, id == null ? null : "_id = ?", id};
            case "audio/artists": return new String[]{"artist_v", null, id == null ? null : "_id = ?", id};
            case "audio/artists/albums": return new String[]{"album_v", null, "artist_id = ?", id};
            case "audio/genres": return new String[]{"genre_v", "genres", id == null ? null : "_id = ?", id};
            case "audio/genres/members": return new String[]{"member_v", "genre_map", "genre_id = ?", id};
            case "images/media": return new String[]{"images", "images", id == null ? null : "_id = ?", id};
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(String[] t, String selection) {
        if (t[2] == null) {
            return selection;
        }
        return selection == null || selection.trim().isEmpty() ? t[2] : t[2] + " AND (" + selection + ")";
    }

    /** The selection over the URI's view, as a condition on the rows of its table. */
    private static String rowsWhere(String[] t, String selection) {
        String where = where(t, selection);
        return "_id IN (SELECT _id FROM " + t[0] + (where == null ? ")" : " WHERE " + where + ")");
    }

    private static String[] args(String[] t, String[] selectionArgs) {
        if (t[2] == null) {
            return selectionArgs;
        }
        String[] all = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        all[0] = t[3];
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, all, 1, selectionArgs.length);
        }
        return all;
    }

    private void require(String permission) {
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: media requires " + permission);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        require(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] t = target(uri);
        Cursor c = db.query(t[0], projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String[] t = target(uri);
        String path = "album_v".equals(t[0]) ? "album_art" : "_data";
        // Collections answer vnd.android.cursor.dir/ followed by this class's internal view name,
        // unlike the device's fixed types such as vnd.android.cursor.dir/audio. Single audio,
        // image or album-art rows answer a type guessed from the stored file's extension, or null
        // when no path is stored.
        if (t[3] == null || !"audio_v|images|album_v".contains(t[0])) {
            return "vnd.android.cursor.dir/" + t[0];
        }
        try (Cursor c = db.query(t[0], new String[]{path}, t[2], new String[]{t[3]}, null, null, null)) {
            return c.moveToFirst() && !c.isNull(0) ? mimeType(new File(c.getString(0))) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        require(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] t = target(uri);
        ContentValues v = new ContentValues(values);
        long id;
        if (("audio".equals(t[1]) || "images".equals(t[1])) && t[3] == null && !v.containsKey("_data")) {
            String dir = v.containsKey("relative_path") ? v.getAsString("relative_path")
                    : "audio".equals(t[1]) ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES;
            String name = v.containsKey("_display_name") ? v.getAsString("_display_name") : v.getAsString("title");
            if (mimeType(new File(name)).isEmpty() && "image/jpeg".equals(v.getAsString("mime_type"))) {
                name += ".jpg";
            }
            File file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
            for (int n = 1; file.exists(); n++) {
                file = new File(file.getParentFile(), name.replaceFirst("(\\.[^.]*)?$", " (" + n + ")$1"));
            }
            v.put("_data", file.getAbsolutePath());
        }
        v.remove("relative_path");
        if ("audio".equals(t[1]) && t[3] == null) {
            id = addAudio(v);
        } else if (t[1] != null && !"audio".equals(t[1])) {
            if ("genre_map".equals(t[1])) {
                v.put("genre_id", t[3]);
            }
            id = db.insertOrThrow(t[1], null, v);
        } else {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        require(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] t = target(uri);
        if (t[1] == null || "genre_map".equals(t[1])) {
            throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        ContentValues v = new ContentValues(values);
        String where = rowsWhere(t, selection);
        String[] args = args(t, selectionArgs);
        int count;
        if ("audio".equals(t[1])) {
            boolean genre = v.containsKey("genre");
            String name = v.getAsString("genre");
            v.remove("genre");
            if (v.containsKey("artist")) {
                v.put("artist_id", idFor("artists", "artist", v.getAsString("artist")));
                v.remove("artist");
            }
            if (v.containsKey("album")) {
                v.put("album_id", idFor("albums", "album", v.getAsString("album")));
                v.remove("album");
            }
            try (Cursor c = db.rawQuery("SELECT _id FROM audio WHERE " + where, args)) {
                count = c.getCount();
                while (genre && c.moveToNext()) {
                    setGenre(c.getLong(0), name);
                }
            }
            if (v.size() > 0) {
                db.update("audio", v, where, args);
            }
        } else {
            count = db.update(t[1], v, where, args);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        require(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] t = target(uri);
        if (t[1] == null) {
            throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        int count;
        if ("genre_map".equals(t[1])) {
            count = db.delete("genre_map", where(t, selection), args(t, selectionArgs));
        } else {
            // As on the device, deleting a media row deletes its file.
            String where = rowsWhere(t, selection);
            String[] args = args(t, selectionArgs);
            if (!"genres".equals(t[1])) {
                try (Cursor c = db.query(t[1], new String[]{"_data"}, where, args, null, null, null)) {
                    while (c.moveToNext()) {
                        new File(c.getString(0)).delete();
                    }
                }
            }
            count = db.delete(t[1], where, args);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String[] t = target(uri);
        String column = "album_v".equals(t[0]) ? "album_art" : "_data";
        require(mode.contains("w") ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE);
        if (t[3] == null || "member_v".equals(t[0]) || "artist_v".equals(t[0]) || "genre_v".equals(t[0])) {
            throw new FileNotFoundException("No file for " + uri);
        }
        String path = null;
        String table = "album_v".equals(t[0]) ? "albums" : t[1];
        try (Cursor c = db.query(table, new String[]{column}, "_id = ?", new String[]{t[3]}, null, null, null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        File file = new File(path);
        if (mode.contains("w")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Thumbnails (ContentResolver.loadThumbnail) are the full image here.
        return new AssetFileDescriptor(openFile(uri, "r"), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }
}
