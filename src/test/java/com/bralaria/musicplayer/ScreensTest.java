/*
 * Drives the stream screen (PlayUrlActivity), MusicPicker, ChooseBackgroundActivity and
 * SettingsActivity through Robolectric. The stream tests work through addStream, row, names and
 * menu, which reach the list through the activity's adapter and the toolbar's menu. The other
 * tests follow a started-activity intent into the next screen. They then check what changed in the
 * result intent, preferences, the window background or bar colours. idle() runs posted work
 * between steps that need it, and find() is the depth-first search used to reach the Toolbar.
 */
package com.bralaria.musicplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bralaria.musicplayer.activities.ChooseBackgroundActivity;
import com.bralaria.musicplayer.activities.MusicPicker;
import com.bralaria.musicplayer.activities.PlaybackActivity;
import com.bralaria.musicplayer.activities.SearchActivity;
import com.bralaria.musicplayer.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringPair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the stream, song-picker, background and settings screens. */
public class ScreensTest extends AppTestBase {

    @Test
    public void streamsAreAddedRenamedFavouredSearchedAndDeleted() {
        PlayUrlActivity activity = Robolectric.buildActivity(PlayUrlActivity.class).setup().visible().get();
        // An entry that is not a URL keeps the dialog open and sets the invalid_url error on its
        // URL field.
        Dialog refused = addStream(activity, "no url here", "Bad");
        assertTrue(refused.isShowing());
        assertEquals(activity.getString(R.string.invalid_url), ((EditText) refused.findViewById(R.id.stream_url_edit)).getError().toString());
        refused.dismiss();
        // Both URLs come from web.streamUrl; the streams are listed in the order they were added.
        String rain = web.streamUrl(CITY_RAIN);
        addStream(activity, rain, "Rain");
        addStream(activity, web.streamUrl(BLUE_HOUR), "Blue");
        idle();
        assertEquals(list("Rain", "Blue"), names(activity));

        // Row 0 is clicked before the favourite button; the favourites-only filter below shows the
        // button then applied to "Rain". The long click opens the rename dialog.
        row(activity, 0).performClick();
        idle();
        activity.findViewById(R.id.stream_favourite).performClick();
        row(activity, 0).performLongClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.stream_name_edit)).setText("Rain FM");
        rename.findViewById(R.id.stream_dialog_ok).performClick();
        assertEquals(list("Rain FM", "Blue"), names(activity));
        // The favourites-only item toggles: one press shows just "Rain FM", and a second shows
        // both again.
        menu(activity).performIdentifierAction(R.id.stream_favourites_only, 0);
        assertEquals(list("Rain FM"), names(activity));
        menu(activity).performIdentifierAction(R.id.stream_favourites_only, 0);
        assertEquals(list("Rain FM", "Blue"), names(activity));

        SearchView search = (SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.stream_search));
        // The query matches regardless of case: "blu" finds "Blue".
        search.setQuery("blu", false);
        assertEquals(list("Blue"), names(activity));
        // Deleting row 0 of the filtered list removes "Blue". Only the Rain stream is left in the
        // database, keyed by its URL.
        row(activity, 0).findViewById(R.id.delete_button).performClick();
        assertEquals(1, PlayUrlActivity.getStreamDatabase(activity).getStreams().size());
        assertEquals(rain, PlayUrlActivity.getStreamDatabase(activity).getStreams().get(0).key);
        // each favourite check let go of the connection, so its last holder closes it
        SQLiteDatabase db = PlayUrlActivity.getStreamDatabase(activity).getDatabase();
        PlayUrlActivity.getStreamDatabase(activity).closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void aStreamFromTheWebPlaysAndStops() {
        PlayUrlActivity activity = Robolectric.buildActivity(PlayUrlActivity.class).setup().visible().get();
        // Play and the seek bar start disabled before any stream exists. The tap on play is sent
        // as raw down and up events, as a touch reaches the view.
        View play = PlayUrlActivity.getPlayButton(activity);
        assertFalse(play.isEnabled() || PlayUrlActivity.getSeekBar(activity).isEnabled());
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // Adding the stream starts it. After the looper runs the player is playing and the
        // duration reads "0:06".
        addStream(activity, web.streamUrl(CITY_RAIN), "Rain");
        idle();
        assertTrue(PlayUrlActivity.getMediaPlayer(activity).isPlaying());
        assertEquals("0:06", PlayUrlActivity.getDurationText(activity).getText().toString());
        assertTrue(PlayUrlActivity.getStopButton(activity).isEnabled());
        // Stop leaves the activity's player null and disables play again.
        PlayUrlActivity.getStopButton(activity).performClick();
        assertNull(PlayUrlActivity.getMediaPlayer(activity));
        assertFalse(PlayUrlActivity.getPlayButton(activity).isEnabled());
    }

    @Test
    public void pickedSongsComeBackAsIds() {
        MusicPicker picker = Robolectric.buildActivity(MusicPicker.class).setup().visible().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.picker_list);
        // The picker lists the four sample songs; the search "rain" narrows it to one row, City
        // Rain.
        assertEquals(4, list.getAdapter().getItemCount());
        ((SearchView) MenuItemCompat.getActionView(menu(picker).findItem(R.id.picker_search))).setQuery("rain", false);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the row checks its box. picker_done then asks for confirmation, and the
        // positive button ends the picker with RESULT_OK and the checked song's id in "song_ids".
        list.getChildAt(0).performClick();
        idle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        menu(picker).performIdentifierAction(R.id.picker_done, 0);
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new long[]{songId("City Rain")}, shadowOf(picker).getResultIntent().getLongArrayExtra("song_ids"));
    }

    @Test
    public void aChosenBackgroundShowsOnTheMainNowPlayingAndSearchScreens() {
        bindPlaybackService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Choosing nav_background starts ChooseBackgroundActivity, which is built from that same
        // intent.
        main.get().onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_background));
        ChooseBackgroundActivity chooser = Robolectric.buildActivity(ChooseBackgroundActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().visible().get();
        GridView grid = (GridView) chooser.findViewById(R.id.background_grid);
        // The cell at index 2 picks bg_3 and asks for MainActivity again.
        grid.getChildAt(2).performClick();
        Intent relaunch = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // MainActivity is singleTask: the relaunch reaches the running one.
        assertEquals(R.drawable.bg_3, background(main.newIntent(relaunch).get()));
        // Screens built after the choice read it too: PlaybackActivity and SearchActivity both get
        // bg_3.
        assertEquals(R.drawable.bg_3, background(Robolectric.buildActivity(PlaybackActivity.class).setup().get()));
        assertEquals(R.drawable.bg_3, background(Robolectric.buildActivity(SearchActivity.class).setup().get()));
    }

    @Test
    public void settingsOpenFromNowPlayingAndChangeASetting() {
        bindPlaybackService();
        PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        // The settings menu item starts SettingsActivity, which is built from the started intent.
        shadowOf(playback).clickMenuItem(R.id.action_setting);
        Intent intent = shadowOf(playback).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().visible().get();
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // Clicks every preference row in order. This turns allow_artwork_download from its default
        // true to false and leaves the theme's choice list as the latest dialog.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("allow_artwork_download", true));
        // The theme's list was opened too: choosing "Light" recolours the bars of the screens made next.
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // The bars of the screen opened before the change give the reference colour; screens built
        // afterwards must differ from it.
        int dark = color(playback.findViewById(R.id.controls));
        assertNotEquals(dark, color(Robolectric.buildActivity(PlaybackActivity.class).setup().get().findViewById(R.id.controls)));
        assertNotEquals(dark, color(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.toolbar)));
    }

    /**
     * Opens the add dialog, fills in the URL and name, and presses OK. It returns the dialog so a
     * caller can check whether it stayed open after a refused entry.
     */
    private static Dialog addStream(PlayUrlActivity activity, String url, String name) {
        activity.findViewById(R.id.stream_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.stream_url_edit)).setText(url);
        ((EditText) dialog.findViewById(R.id.stream_name_edit)).setText(name);
        dialog.findViewById(R.id.stream_dialog_ok).performClick();
        return dialog;
    }

    /**
     * Builds a fresh row from the adapter with no view to recycle, so it reflects the adapter's
     * current, possibly filtered, data. Clicks on it run the adapter's listeners.
     */
    private static View row(PlayUrlActivity activity, int position) {
        return activity.streamAdapter.getView(position, null, activity.streamListView);
    }

    /**
     * Each adapter item is a StringPair whose value is the stream's name, read in the adapter's
     * current order and filter.
     */
    private static List<String> names(PlayUrlActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.streamAdapter.getCount(); i++) {
            names.add(((StringPair) activity.streamAdapter.getItem(i)).value);
        }
        return names;
    }

    /**
     * Arrays.asList gives a fixed-size list, enough for equality checks against names().
     */
    private static List<String> list(String... names) {
        return java.util.Arrays.asList(names);
    }

    /** The options menu as shown in the activity's action bar. */
    private static Menu menu(Activity activity) {
        // Runs the looper first so the menu exists before the toolbar is searched.
        idle();
        return find(activity.getWindow().getDecorView(), Toolbar.class).getMenu();
    }

    /**
     * The cast throws ClassCastException if the bar's background is not a ColorDrawable.
     */
    private static int color(View bar) {
        return ((ColorDrawable) bar.getBackground()).getColor();
    }

    /** The window background's resource; the screen's content paints none over it. */
    private static int background(Activity activity) {
        // Fails if the content's first child paints its own background, which would hide the
        // window's. Otherwise it returns the resource the decor background was created from.
        assertNull(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        Drawable drawable = activity.getWindow().getDecorView().getBackground();
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Searches depth-first in pre-order. It returns the view itself if it matches, otherwise the
     * first match found while searching each child fully before the next. It returns null when
     * nothing in the tree matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
