/*
 * Types queries into SearchActivity's search view and checks the result list: how many rows match,
 * playing one of them, and a play button that outlives its row. @Before binds the playback
 * service, builds the activity and finds the result list. type() sets the query text without
 * submitting it, then idles so that the filtered results are posted before any check.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;
import com.bralaria.musicplayer.activities.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching the library from SearchActivity. */
public class MainSearchTest extends AppTestBase {
    private PlaybackService service;
    private SearchActivity activity;
    private RecyclerView results;

    @Before
    public void startSearch() {
        service = bindPlaybackService();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        results = (RecyclerView) activity.findViewById(R.id.list_view);
    }

    private void type(String text) {
        // With submit set to false, the text changes as it would while typing and no search is
        // submitted.
        SearchActivity.getSearchView(activity).setQuery(text, false);
        idle();
    }

    @Test
    public void searchShowsMatchesAndPlaysOne() {
        // "rain" is in one title; "lark" in the artist of two songs
        type("lark");
        assertEquals(2, results.getAdapter().getItemCount());
        type("rain");
        assertEquals(1, results.getAdapter().getItemCount());
        // The play button of the only "rain" result plays City Rain and opens the now-playing
        // screen.
        row(results, 0).findViewById(R.id.play_button).performClick();
        idle();
        assertEquals("City Rain", service.currentSong.title);
        assertEquals(PlaybackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A play button tapped after its row went with the last keystroke plays nothing.
        type("lark");
        // Keeps the play button of a row from the "lark" results, used after that list has been
        // replaced.
        View stale = row(results, 0).findViewById(R.id.play_button);
        type("no such song");
        stale.performClick();
        idle();
        // A null next activity means the tap on the old button started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptySearchShowsNothing() {
        type("rain");
        type("");
        // Clearing the query after a match must empty the list and show the empty view.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
