package com.bralaria.musicplayer;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.Host;
import stubs.MediaStoreProvider;
import stubs.WebStandIn;
import unnamed.MainPagerFragment;
import unnamed.Song;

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
 * <li>{@link #idle()} runs the main looper until background work has settled, or, after
 * {@link #runTasksAtOnce()}, only what is due now; {@link #runTasksAfterACollection} holds tasks
 * back past a garbage collection; {@link #songId(String)} and {@link #sample(String)}
 * find sample songs.</li>
 * <li>Screen helpers: {@link #bindPlaybackService()}, {@link #startMainActivity()},
 * {@link #startOnTab}, {@link #row}, {@link #rowShowing}, {@link #pickOption},
 * {@link #pressDialogButton}.</li>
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
    /** The MainActivity last started by {@link #startMainActivity()}. */
    protected MainActivity mainActivity;
    /**
     * Static because idle() and runTasksAtOnce() are static. It is reset before each test so the
     * mode does not carry over.
     */
    private static boolean tasksRunAtOnce;

    @Before
    public void setUpHost() throws IOException {
        app = RuntimeEnvironment.getApplication();
        mediaStore = Host.install(app, new File("stubs/media"));
        musicDir = mediaStore.root;
        web = Host.web;
        web.clearReports();
        Host.grantStorage(app);
        tasksRunAtOnce = false;
    }

    /**
     * Runs the main looper until it stays idle while background work finishes; after
     * {@link #runTasksAtOnce()} it runs only the looper's due work.
     */
    protected static void idle() {
        if (tasksRunAtOnce) {
            // Runs only messages due now; delayed ones stay queued.
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            Host.settle();
        }
    }

    /** Makes background tasks run at once as they start; their results come with the next {@link #idle()}. */
    protected static void runTasksAtOnce() {
        // Runnable::run executes each task on the calling thread before execute() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tasksRunAtOnce = true;
    }

    /**
     * Runs {@code step} holding back the background tasks it starts, collects garbage, then runs
     * them and goes back to {@link #runTasksAtOnce()}: what a task holds only weakly is gone by then.
     */
    protected static void runTasksAfterACollection(Runnable step) {
        List<Runnable> queued = new ArrayList<>();
        // Tasks are only collected here, not run, until after the collection.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        step.run();
        // System.gc() is a request to the JVM, not a guarantee. It is what lets weak references
        // clear before the tasks run.
        System.gc();
        queued.forEach(Runnable::run);
        // Afterwards tasks run at once, whatever mode was set before the call.
        runTasksAtOnce();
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
            // With repeated titles the first match wins. A null cursor is allowed, since
            // try-with-resources does not close null.
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Lets the screens bind to PlaybackService as on a device, and returns that service. */
    protected PlaybackService bindPlaybackService() {
        try {
            Host.bindServices(app);
        } catch (Exception e) {
            // Wrapped so tests need not declare checked exceptions. The error shows as a test
            // failure.
            throw new AssertionError(e);
        }
        return PlaybackService.getInstance();
    }

    /** Starts MainActivity as the launcher does and lets it load. */
    protected MainActivity startMainActivity() {
        // setup() takes the activity through create, start and resume and makes it visible.
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return mainActivity;
    }

    /** Shows library tab {@code index} of the started MainActivity and returns its fragment. */
    protected static <T extends Fragment> T tab(int index, Class<T> type) {
        MainPagerFragment tabs = MainPagerFragment.getInstance();
        ((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(index);
        // Lets the pager create and attach the tab's fragment before the search.
        idle();
        // The first child fragment of the type wins, since the pager can hold neighbouring tabs as
        // well.
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Starts MainActivity and shows its library tab {@code index}. */
    protected <T extends Fragment> T startOnTab(int index, Class<T> type) {
        startMainActivity();
        return tab(index, type);
    }

    /** The fragment that the started MainActivity shows over its tabs. */
    protected Fragment shownFragment() {
        idle();
        return mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    protected static RecyclerView recyclerView(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    /** Lays {@code list} out on a tall screen and returns its row at {@code position}. */
    protected static View row(RecyclerView list, int position) {
        // A fixed 480 x 4000 px so every row is laid out. findViewHolderForAdapterPosition returns
        // null for rows that are not, and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of {@code list} that shows exactly {@code text}. */
    protected static View rowShowing(RecyclerView list, String text) {
        // findViewsWithText matches substrings regardless of case, so the text is compared exactly
        // below. Each row() call measures the list again.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ArrayList<View> views = new ArrayList<>();
            row(list, i).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : views) {
                if (((TextView) view).getText().toString().equals(text)) return row(list, i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks an option in a row's option spinner, as a tap on the open list. */
    protected static void pickOption(View row, int option) {
        Spinner spinner = (Spinner) row.findViewById(R.id.presets_spinner);
        // Clicks the option's drop-down view rather than calling setSelection, so listeners on
        // that view's clicks are told.
        spinner.getAdapter().getDropDownView(option, null, spinner).performClick();
        idle();
    }

    /** Presses a button of the latest dialog, e.g. {@code DialogInterface.BUTTON_POSITIVE}. */
    protected static void pressDialogButton(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    protected static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        // Keeps the order and duplicates of the songs.
        for (Song song : songs) titles.add(song.title);
        return titles;
    }
}
