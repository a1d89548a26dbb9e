package com.bralaria.musicplayer;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import stubs.Host;
import stubs.MediaStoreProvider;
import stubs.WebStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: before each test it sets up the host as a device with storage and network
 * would be, using the stand-ins in stubs/ (see README).
 * <ul>
 * <li>{@link #mediaStore}: the MediaStore stand-in, registered for the {@code media} authority over
 * {@link #musicDir}, a fresh copy of stubs/media in external storage's Music folder. Add files with
 * {@code mediaStore.scan(file)}.</li>
 * <li>ShadowMediaPlayer knows every file path, content URI and {@code web.streamUrl(name)} with its
 * real duration (stubs.MediaPlayerInfo).</li>
 * <li>{@link #web}: the loopback web stand-in (started once); {@code baseUrl()}, {@code reports()}
 * (issue-report bodies, cleared before each test), {@code streamUrl(fileName)}. The settings
 * {@code lastfm_base_url} and {@code issues_base_url} point at it. Last.fm knows a cover only for
 * the album "Night Lines".</li>
 * <li>READ_ and WRITE_EXTERNAL_STORAGE are granted; {@link #denyStorage()} takes them back.</li>
 * <li>{@link #idle()} runs the main looper until background work has settled;
 * {@link #songId(String)} and {@link #sample(String)} find sample songs.</li>
 * </ul>
 * Sample library (stubs/media): "First Light" (6.3 s, track 1) and "Slow Rise" (7.3 s, track 2) by
 * Ada Lark on "Morning Tones" (2019, Ambient, embedded blue cover: album art in MediaStore), and
 * "City Rain" (mp3, 6.8 s, track 1) and "Blue Hour" (wav, 5.5 s, track 2) by Bram Cole on "Night
 * Lines" (2021, Jazz, no embedded cover; covers/Night Lines.png, orange, is served as its Last.fm
 * cover and listed as an image).
 * Closing a stream that ContentResolver opened on a content URI needs the surefire JVM flag
 * {@code --add-opens java.base/java.io=ALL-UNNAMED} (Robolectric on Java 17).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String FIRST_LIGHT = "first_light.mp3";
    public static final String SLOW_RISE = "slow_rise.mp3";
    public static final String CITY_RAIN = "city_rain.mp3";
    public static final String BLUE_HOUR = "blue_hour.wav";

    protected Application app;
    protected MediaStoreProvider mediaStore;
    protected File musicDir;
    protected WebStandIn web;

    @Before
    public void setUpHost() throws IOException {
        app = RuntimeEnvironment.getApplication();
        mediaStore = Host.install(app, new File("stubs/media"));
        musicDir = mediaStore.root;
        web = Host.web;
        web.clearReports();
        Host.grantStorage(app);
    }

    /** Runs the main looper until it stays idle while background work finishes. */
    protected static void idle() {
        Host.settle();
    }

    /** Takes the storage permissions back, as a user who denies the prompt. */
    protected void denyStorage() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The copy of a sample file in {@link #musicDir}, e.g. {@code sample(CITY_RAIN)}. */
    protected File sample(String fileName) {
        return new File(musicDir, fileName);
    }

    /** The MediaStore id of the song with this title, -1 if there is none. */
    protected long songId(String title) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "title = ?", new String[]{title}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }
}
