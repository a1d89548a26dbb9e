package stubs;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's audio decoder: tells Robolectric's ShadowMediaPlayer the real duration
 * of every source the app can play, so preparing, playing, seeking and completion run. Known sources:
 * the MediaStore stand-in's rows (file path, {@code file://} URI and content URI, resolved through
 * {@code _data}), any audio file under external storage or the scanned folder, and the web stand-in's
 * stream URLs. Other sources stay unknown, so setting them fails as for a missing file.
 */
public final class MediaPlayerInfo implements ShadowMediaPlayer.MediaInfoProvider {
    private final MediaStoreProvider store;
    private final WebStandIn web;

    public MediaPlayerInfo(MediaStoreProvider store, WebStandIn web) {
        this.store = store;
        this.web = web;
    }

    /** Makes this the provider of ShadowMediaPlayer (its state is reset after every test). */
    public static void install(MediaStoreProvider store, WebStandIn web) {
        ShadowMediaPlayer.setMediaInfoProvider(new MediaPlayerInfo(store, web));
    }

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        try (Cursor c = store.db.rawQuery("SELECT _id, _data, duration FROM audio", null)) {
            while (c.moveToNext()) {
                String path = c.getString(1);
                String uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0)).toString();
                if (is(source, path) || is(source, "file://" + path) || is(source, uri)) {
                    return info(c.getInt(2) > 0 ? c.getInt(2) : MediaStoreProvider.durationOf(new File(path)));
                }
            }
        }
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        collect(store.root, files);
        for (File f : files) {
            if (is(source, f.getAbsolutePath()) || is(source, "file://" + f.getAbsolutePath())) {
                return info(MediaStoreProvider.durationOf(f));
            }
        }
        File[] streams = web.mediaFolder().listFiles();
        for (int i = 0; streams != null && i < streams.length; i++) {
            if (streams[i].isFile() && is(source, web.streamUrl(streams[i].getName()))) {
                return info(MediaStoreProvider.durationOf(streams[i]));
            }
        }
        return null;
    }

    private static boolean is(DataSource source, String s) {
        return source.equals(DataSource.toDataSource(s));
    }

    private static ShadowMediaPlayer.MediaInfo info(int duration) {
        // Preparation delay 0, so preparing ends without the decoding time a device's player
        // takes.
        return new ShadowMediaPlayer.MediaInfo(duration, 0);
    }

    private static void collect(File f, List<File> out) {
        File[] children = f == null ? null : f.listFiles();
        if (children != null) {
            for (File child : children) {
                collect(child, out);
            }
        } else if (f != null && f.isFile() && MediaStoreProvider.mimeType(f).startsWith("audio/")) {
            out.add(f);
        }
    }
}
