package com.bralaria.musicplayer;

import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.Song;

import static org.robolectric.Shadows.shadowOf;

/** Starts PlaybackService for the playback tests and builds queues of the sample songs. */
public abstract class PlaybackTestBase extends AppTestBase {
    protected ServiceController<PlaybackService> controller;
    protected PlaybackService service;

    /** Creates the service as a start would and lets activities bind to it. */
    protected PlaybackService startService() {
        // Only create() runs; each test delivers start commands itself through controller.
        controller = Robolectric.buildService(PlaybackService.class).create();
        service = controller.get();
        // Makes bindService from activities connect to this same instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(null));
        return service;
    }

    protected Song song(String title) {
        return new Song(songId(title), title, "artist", "album", -1, 1, 0);
    }

    protected List<Song> songs(String... titles) {
        List<Song> list = new ArrayList<>();
        for (String t : titles) list.add(song(t));
        return list;
    }

    /** Lets the player prepare and play for {@code ms} of clock time. */
    protected static void playFor(long ms) {
        // idleFor moves the main looper's clock forward and runs the tasks due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

}
