package stubs;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device around the app, shared by the test base and the launcher: puts a copy of
 * a media folder in external storage's Music folder, registers the MediaStore stand-in over it and
 * the media-player info provider, starts the web stand-in (once per class loader) and points the
 * settings {@code lastfm_base_url} and {@code issues_base_url} at it.
 */
public final class Host {
    /** The loopback web stand-in, started by the first {@link #install}. */
    public static WebStandIn web;

    private Host() {
    }

    /** Sets up the host over a copy of {@code source} and returns the registered MediaStore stand-in. */
    public static MediaStoreProvider install(Application app, File source) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        Path from = source.toPath().toAbsolutePath();
        try (Stream<Path> paths = Files.walk(from)) {
            paths.forEach(p -> {
                try {
                    Path to = music.toPath().resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        MediaStoreProvider store = MediaStoreProvider.register(music);
        if (web == null) {
            web = new WebStandIn(source.getAbsoluteFile(), new File(source.getAbsoluteFile(), "covers"));
        }
        MediaPlayerInfo.install(store, web);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("lastfm_base_url", web.baseUrl())
                .putString("issues_base_url", web.baseUrl())
                .commit();
        return store;
    }

    /**
     * Lets bindService reach the app's own service as the system would: creates each service that
     * the manifest declares and hands its binder to the binding activity.
     */
    public static void bindServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (int i = 0; services != null && i < services.length; i++) {
            Intent intent = new Intent().setClassName(app, services[i].name);
            // Every declared service is created and its onBind called here, before any
            // bindService. The system creates a service only when it is first bound or started,
            // and calls onBind with the binding intent.
            Service service = Robolectric.buildService(Class.forName(services[i].name).asSubclass(Service.class), intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, services[i].name), service.onBind(intent));
        }
    }

    /** Grants the storage permissions, as a user does who accepts the app's prompt. */
    public static void grantStorage(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until it stays idle while background work (AsyncTasks, loaders, the web
     * stand-in) finishes, for at most about ten seconds; due delayed messages of the next 50 ms run too.
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }
}
