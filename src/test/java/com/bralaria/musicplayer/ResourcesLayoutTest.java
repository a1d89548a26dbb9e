/*
 * Inflates each layout in LAYOUTS under the app's theme and checks each listed id: it must be
 * found and be an instance of the listed class. Three layouts get one extra check each, on a
 * layout parameter, a background or the root's id. The widget layout is then applied as
 * RemoteViews, and one drawable is decoded for its size. Failure messages use resource entry
 * names, so a failure names both the layout and the view.
 */
package com.bralaria.musicplayer;

import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import com.bralaria.musicplayer.custom.SeekArc;
import com.bralaria.musicplayer.custom.dragrecyclerview.DragRecyclerView;
import com.bralaria.musicplayer.widgets.RectangleImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Every first-commit layout inflates with the app's theme and holds each view the code looks up, of
 * the type the code casts it to.
 */
public class ResourcesLayoutTest extends AppTestBase {

    /**
     * Each row starts with a layout id, followed by pairs of a view id and the class that view
     * must be an instance of. A row with only a layout id, such as shuffle_list_item, checks just
     * that it inflates. Pairs must stay whole, since the loop reads row[i + 1] for each id, and an
     * odd count runs past the row's end. isInstance accepts subclasses, so View.class accepts any
     * view.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_playback, R.id.main_layout, View.class, R.id.layout_artwork, View.class,
                    R.id.artwork, ImageView.class, R.id.seekArc, SeekArc.class,
                    R.id.tv_atwork_currentTime, TextView.class, R.id.tv_atwork_duration, TextView.class,
                    R.id.track_info, LinearLayout.class, R.id.song_title, TextView.class,
                    R.id.song_artist, TextView.class, R.id.song_album, TextView.class,
                    R.id.queue_layout, View.class, R.id.queue_view, DragRecyclerView.class,
                    R.id.seek_bar, SeekBar.class, R.id.current_position, TextView.class,
                    R.id.track_duration, TextView.class, R.id.shuffle, ImageView.class,
                    R.id.repeat, ImageView.class, R.id.prev, View.class, R.id.next, View.class,
                    R.id.play_pause_toggle, ImageView.class, R.id.action_favorite, ImageButton.class,
                    R.id.action_prev_5, View.class, R.id.action_prev_30, View.class, R.id.action_prev_60, View.class,
                    R.id.action_next_5, View.class, R.id.action_next_30, View.class, R.id.action_next_60, View.class,
                    R.id.action_take_screen_shot, ImageView.class, R.id.action_volum, View.class},
            {R.layout.activity_search, R.id.layout_search, View.class, R.id.list_view, RecyclerView.class,
                    R.id.empty_view, View.class},
            {R.layout.album_grid_item, R.id.album_artwork, ImageView.class, R.id.album_name, TextView.class,
                    R.id.artist_name, TextView.class, R.id.menu_button, ImageButton.class},
            {R.layout.album_song_list_item, R.id.title, TextView.class, R.id.artist, TextView.class,
                    R.id.presets_spinner, Spinner.class},
            {R.layout.artist_list_item, R.id.artist_name, TextView.class, R.id.album_count, TextView.class,
                    R.id.artist_image, ImageView.class, R.id.ln_ads, View.class},
            {R.layout.create_playlist_dialog, R.id.tv_title, TextView.class, R.id.playlist_name, EditText.class,
                    R.id.action_ok, View.class, R.id.action_cancel, View.class},
            {R.layout.fragment_album_editor_dialog, R.id.title, EditText.class, R.id.artist, EditText.class,
                    R.id.year, EditText.class, R.id.img_cover_review, ImageView.class,
                    R.id.action_edit_cover, View.class, R.id.action_cancel, View.class, R.id.action_ok, View.class},
            {R.layout.fragment_album_list, R.id.list_view, RecyclerView.class},
            {R.layout.fragment_artist_list, R.id.list_view, RecyclerView.class},
            {R.layout.fragment_genre_list, R.id.list_view, RecyclerView.class},
            {R.layout.fragment_artist, R.id.song_list, RecyclerView.class, R.id.artist_image, ImageView.class,
                    R.id.overlay, View.class, R.id.collapsing_toolbar, CollapsingToolbarLayout.class,
                    R.id.toolbar, Toolbar.class, R.id.action_shuffle, FloatingActionButton.class},
            {R.layout.fragment_main, R.id.toolbar, Toolbar.class, R.id.tab_layout, TabLayout.class,
                    R.id.pager, ViewPager.class},
            {R.layout.fragment_song_list, R.id.list_view, FastScrollRecyclerView.class, R.id.toolbar, Toolbar.class},
            {R.layout.genre_list_item, R.id.name, TextView.class, R.id.ln_ads, View.class},
            {R.layout.gridview_background_item, R.id.bg_preview, RectangleImageView.class},
            {R.layout.item_spinner_equalizer, R.id.item_name_equalizer, TextView.class},
            {R.layout.item_dropdown_view_spinner, R.id.item_name_equalizer, TextView.class},
            {R.layout.layout_folder_fragment, R.id.ll_storage_choose, LinearLayout.class,
                    R.id.ll_internal, LinearLayout.class, R.id.ll_sdcard, LinearLayout.class,
                    R.id.ll_folderview, LinearLayout.class, R.id.tv_parentPath, TextView.class,
                    R.id.browser_list, RecyclerView.class},
            {R.layout.layout_row_item, R.id.file_type, ImageView.class, R.id.file_name, TextView.class,
                    R.id.count_file, TextView.class, R.id.presets_spinner, Spinner.class},
            {R.layout.layout_tab_custom, R.id.tv_title_tab, TextView.class},
            {R.layout.music_picker_list_item, R.id.title, TextView.class, R.id.artist, TextView.class,
                    R.id.cb_select, CheckBox.class},
            {R.layout.playback_widget, R.id.song_info, View.class, R.id.title, TextView.class,
                    R.id.artist, TextView.class, R.id.album_artwork, ImageView.class,
                    R.id.play_pause_toggle, ImageView.class, R.id.next, View.class, R.id.prev, View.class},
            {R.layout.playlist_browser_item, R.id.name, TextView.class, R.id.icon, ImageView.class,
                    R.id.ln_ads, View.class, R.id.presets_spinner, Spinner.class, R.id.line, View.class},
            {R.layout.playlist_item, R.id.title, TextView.class, R.id.artist, TextView.class,
                    R.id.img_drag, ImageView.class, R.id.song_info, View.class, R.id.delete_button, View.class},
            {R.layout.queue_item, R.id.title, TextView.class, R.id.artist, TextView.class,
                    R.id.img_drag_item, ImageView.class, R.id.song_info, View.class, R.id.delete_button, View.class},
            {R.layout.shuffle_list_item},
            {R.layout.song_list_item, R.id.title, TextView.class, R.id.artist, TextView.class,
                    R.id.presets_spinner, Spinner.class, R.id.ln_ads, View.class, R.id.artwork, View.class,
                    R.id.button_img, View.class},
            {R.layout.song_list_item_search, R.id.title, TextView.class, R.id.artist, TextView.class,
                    R.id.play_button, View.class, R.id.presets_spinner, Spinner.class},
            {R.layout.stream_list_item, R.id.stream_url, TextView.class, R.id.stream_name, TextView.class,
                    R.id.delete_button, ImageView.class},
    };

    @Test
    public void everyLayoutHoldsTheViewsTheCodeCasts() {
        // Wrapping app in AppTheme lets the theme attributes the layouts use resolve as they do in
        // the app.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        // The throwaway parent gives each root layout params of its type. With attachToRoot false
        // nothing is added to it, so one parent serves every row.
        FrameLayout parent = new FrameLayout(app);
        for (Object[] row : LAYOUTS) {
            String layout = app.getResources().getResourceEntryName((Integer) row[0]);
            View root = inflater.inflate((Integer) row[0], parent, false);
            // Pairs start at index 1, with row[i] the view id and row[i + 1] its class, so i steps
            // by 2.
            for (int i = 1; i < row.length; i += 2) {
                View view = root.findViewById((Integer) row[i]);
                String id = app.getResources().getResourceEntryName((Integer) row[i]);
                // The message names the layout and the missing id as resource entry names, for
                // example "queue_item lacks delete_button".
                assertNotNull(layout + " lacks " + id, view);
                assertTrue(layout + ": " + id + " is a " + view.getClass().getSimpleName(),
                        ((Class<?>) row[i + 1]).isInstance(view));
            }
            // Each of these three layouts gets one more check on what the code relies on beyond
            // the view's type.
            if ((Integer) row[0] == R.layout.activity_playback) {
                // ArtLayoutListener sets RelativeLayout margins on the seek bar.
                assertTrue(root.findViewById(R.id.seek_bar).getLayoutParams() instanceof RelativeLayout.LayoutParams);
            } else if ((Integer) row[0] == R.layout.fragment_artist) {
                // ArtistFragment sets the gradient radius of the overlay.
                assertTrue(root.findViewById(R.id.overlay).getBackground() instanceof GradientDrawable);
            } else if ((Integer) row[0] == R.layout.song_list_item) {
                // SongClickListener plays the row when the clicked root carries button_img.
                assertEquals(R.id.button_img, root.getId());
            }
        }
        // The home-screen widget inflates as RemoteViews, which refuse other view classes.
        assertNotNull(new RemoteViews(app.getPackageName(), R.layout.playback_widget).apply(app, parent));
        // Album and artist art sizes are read from these bitmaps' bounds.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size into the options without making a bitmap. A
        // resource BitmapFactory cannot decode leaves outWidth not positive, so the assertion
        // fails.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_song_unknown, bounds);
        assertTrue(bounds.outWidth > 0);
    }
}
