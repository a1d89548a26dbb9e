/*
 * Lists artists in a RecyclerView and lets the user sort them from the options menu. ArtistLoader2
 * fetches artists off the UI thread and writes straight into the adapter, so loading can start in
 * onCreate before onCreateView attaches that adapter to the list. Sort field and direction are
 * kept in Preferences. Each sort choice writes the preference, updates which menu items show, then
 * starts a fresh load. Row taps go through ArtistClickListener, and a broadcast receiver is
 * registered in each onResume and unregistered in onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

public final class ArtistListFragment extends BaseFragment {
    /**
     * Package-visible so ArtistClickListener can look up the tapped artist.
     */
    ArtistAdapter adapter;
    private OnItemClickListener itemListener = new ArtistClickListener(this);
    private boolean fastScroll = true;
    private BroadcastReceiver detectReceiver = new DetectFileReceiver(this);
    private Menu optionsMenu;
    private RecyclerView list;
    private ArtistLoader2 loadTask;

    public static ArtistListFragment newInstance() {
        return new ArtistListFragment();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        adapter = new ArtistAdapter(getActivity());
        // The first load starts here, before any view exists; its results land in the adapter,
        // which onCreateView attaches later.
        reloadContent();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_artist_list, viewGroup, false);
        list = (RecyclerView) view.findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The click listener is set on the adapter before it is attached, so rows bound for the
        // first time already report taps.
        adapter.listener = itemListener;
        list.setAdapter(adapter);
        if (bundle != null) {
            fastScroll = bundle.getBoolean("fastscroller") || fastScroll;
        }
        return view;
    }

    @Override
    public final void reloadContent() {
        if (loadTask != null && loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // A new task is built each time because an AsyncTask instance can be executed only once;
        // executing the old one again would throw.
        loadTask = new ArtistLoader2(this, getActivity(), adapter);
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        optionsMenu = menu;
        super.onCreateOptionsMenu(optionsMenu, menuInflater);
        // Cleared after super so only the items from artist_sort_by remain before the sort state
        // is applied to them.
        optionsMenu.clear();
        menuInflater.inflate(R.menu.artist_sort_by, optionsMenu);
        applySortMenu(optionsMenu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Preferences preferences = Preferences.getInstance();
        switch (menuItem.getItemId()) {
            case R.id.action_sort_ascending:
            case R.id.action_sort_descending:
                // Both direction items flip the same stored flag, e.g. ascending true becomes
                // false; applySortMenu then swaps which direction item shows.
                preferences.putBoolean("artist_sort_ascending", !preferences.isArtistSortAscending());
                applySortMenu(optionsMenu);
                reloadContent();
                break;
            case R.id.action_sort_by_number_of_albums:
                preferences.putString("artist_sort_order", "number_of_albums");
                applySortMenu(optionsMenu);
                reloadContent();
                break;
            case R.id.action_sort_by_number_of_songs:
                preferences.putString("artist_sort_order", "number_of_tracks");
                applySortMenu(optionsMenu);
                reloadContent();
                break;
            case R.id.action_sort_by_title:
                preferences.putString("artist_sort_order", "artist_key");
                applySortMenu(optionsMenu);
                reloadContent();
                break;
        }
        // The super result is returned whether or not a sort item was handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each sort field has a plain item and a _select item. The current field's plain item is
     * hidden and its _select twin shown, while the other fields keep their plain item. E.g. with
     * order number_of_tracks, the songs item hides and songs_select shows, and the title and
     * albums items stay plain. An order matching none of the three leaves all plain items visible.
     */
    private static void applySortMenu(Menu menu) {
        boolean showDescending = true;
        menu.findItem(R.id.action_sort_by_title).setVisible(true);
        menu.findItem(R.id.action_sort_by_number_of_songs).setVisible(true);
        menu.findItem(R.id.action_sort_by_number_of_albums).setVisible(true);
        menu.findItem(R.id.action_sort_by_title_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_number_of_songs_select).setVisible(false);
        menu.findItem(R.id.action_sort_by_number_of_albums_select).setVisible(false);
        if (Preferences.getInstance().getArtistSortOrder().equals("artist_key")) {
            menu.findItem(R.id.action_sort_by_title).setVisible(false);
            menu.findItem(R.id.action_sort_by_title_select).setVisible(true);
        } else if (Preferences.getInstance().getArtistSortOrder().equals("number_of_tracks")) {
            menu.findItem(R.id.action_sort_by_number_of_songs).setVisible(false);
            menu.findItem(R.id.action_sort_by_number_of_songs_select).setVisible(true);
        } else if (Preferences.getInstance().getArtistSortOrder().equals("number_of_albums")) {
            menu.findItem(R.id.action_sort_by_number_of_albums).setVisible(false);
            menu.findItem(R.id.action_sort_by_number_of_albums_select).setVisible(true);
        }
        // Exactly one direction item shows: ascending when the stored flag is true, descending
        // when it is false.
        menu.findItem(R.id.action_sort_ascending).setVisible(Preferences.getInstance().isArtistSortAscending());
        MenuItem descendingItem = menu.findItem(R.id.action_sort_descending);
        if (Preferences.getInstance().isArtistSortAscending()) {
            showDescending = false;
        }
        descendingItem.setVisible(showDescending);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, and any such exception is
        // swallowed here.
        try {
            getActivity().unregisterReceiver(detectReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (loadTask != null && loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
        getActivity().registerReceiver(detectReceiver, intentFilter);
    }
}
