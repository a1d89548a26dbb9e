/*
 * Searches songs for the user and lists the results in a RecyclerView. A support loader with id 2
 * runs the search: onCreate starts it with no filter, and restartLoader reruns it with the query
 * in a bundle under "filter", which applyFilter then copies into a SearchFilter. The query and
 * close listeners on the menu's SearchView, along with the loader callbacks, reach the activity's
 * private state through its static accessors. An observer registered on the results adapter
 * receives its data changes. The activity binds to and starts PlaybackService in each onResume and
 * unbinds in onPause, holding the service only in between.
 */
package com.bralaria.musicplayer.activities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bralaria.musicplayer.BaseActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.SearchLoaderCallbacks;
import unnamed.EmptyStateObserver;
import unnamed.SearchQueryListener2;
import unnamed.SearchCloseListener2;
import unnamed.SearchServiceConnection;
import unnamed.SearchResultsAdapter;
import unnamed.SearchFilter;
import unnamed.Song;

/**
 * Provides a search interface for the user. Results are shown through a
 * {@link SearchResultsAdapter} and reloaded whenever the query changes.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Log tag taken from the class's canonical name and used by applyFilter.
     */
    private final static String logTag = SearchActivity.class.getCanonicalName();

    private String filterText;

    private View emptyView;

    /**
     * Public and set through setService; it is null before the connection is made and after
     * onPause.
     */
    public PlaybackService service;

    private RecyclerView resultsList;

    private SearchResultsAdapter resultsAdapter;

    /**
     * Starts empty and is handed out as a raw List through getResults.
     */
    private List<Song> results = new ArrayList<Song>();

    private Intent serviceIntent;

    private SearchView searchView;

    /**
     * The same callbacks instance is passed to initLoader and restartLoader, so loader id 2 always
     * reports to it.
     */
    private final LoaderManager.LoaderCallbacks<List<Song>> loaderCallbacks = new 
            SearchLoaderCallbacks(this);

    /**
     * Registered on the results adapter in onCreate, so it is told of every change in the
     * adapter's data.
     */
    private final RecyclerView.AdapterDataObserver observer = new 
            EmptyStateObserver(this);

    private final ServiceConnection serviceConnection = new 
            SearchServiceConnection(this);

    public static SearchResultsAdapter getResultsAdapter(SearchActivity activity) {
        return activity.resultsAdapter;
    }

    public static PlaybackService setService(SearchActivity activity, PlaybackService service) {
        activity.service = service;
        return service;
    }

    public static String setFilterText(SearchActivity activity, String filterText) {
        activity.filterText = filterText;
        return filterText;
    }

    /** Passes the filter from the loader arguments on to the given search filter. */
    public static void applyFilter(Bundle bundle, SearchFilter searchFilter) {
        // A null bundle gives an empty filter: clearFilter passes null through restartLoader and
        // ends here with "", while reloadResults with "rock" stores "rock".
        String filter;
        if (bundle != null) {
            filter = bundle.getString("filter");
        } else {
            filter = "";
        }
        Log.d(logTag, "filter \"" + filter + "\" " + filter.equals(""));
        searchFilter.filter = filter;
    }

    public static View getEmptyView(SearchActivity activity) {
        return activity.emptyView;
    }

    public static void reloadResults(SearchActivity activity, String filter) {
        activity.restartLoader(filter);
    }

    public static RecyclerView getResultsList(SearchActivity activity) {
        return activity.resultsList;
    }

    public static void clearFilter(SearchActivity activity) {
        activity.restartLoader(null);
    }

    public static String getFilterText(SearchActivity activity) {
        return activity.filterText;
    }

    public static PlaybackService getService(SearchActivity activity) {
        return activity.service;
    }

    public static SearchView getSearchView(SearchActivity activity) {
        return activity.searchView;
    }

    public static List getResults(SearchActivity activity) {
        return activity.results;
    }

    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_search);

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeResource only fills opts with the drawable's size and
        // allocates no bitmap.
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_song_unknown,
                opts);

        emptyView = findViewById(R.id.empty_view);

        resultsList = (RecyclerView)findViewById(R.id.list_view);
        resultsAdapter = new SearchResultsAdapter(this);
        resultsList.setLayoutManager(new LinearLayoutManager(this));
        resultsList.setAdapter(resultsAdapter);
        resultsAdapter.registerAdapterDataObserver(observer);
        // Loader id 2 must match restartLoader. It starts with no filter arguments.
        getSupportLoaderManager().initLoader(2, null, loaderCallbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume; onPause unbinds, and startService keeps the service running
        // after that.
        serviceIntent = new Intent(this, PlaybackService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
        startService(serviceIntent);
        ActivityHelper.applyInsets(this, findViewById(R.id.layout_search));
    }
    

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the options menu from XML
        getMenuInflater().inflate(R.menu.search, menu);

        // Get the SearchView
        searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // Let the SearchView take the full width
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Assign the listener to use for query callbacks
        searchView.setOnQueryTextListener(new SearchQueryListener2(this));

        searchView.setOnCloseListener(new SearchCloseListener2(this));

        return true;
    }

    private void restartLoader(final String filter) {
        Bundle bundle = null;

        if (filter != null) {
            bundle = new Bundle();
            bundle.putString("filter", filter);
        }

        // hasRunningLoaders covers all of this activity's loaders; when any is running, loader 2
        // is destroyed before it is restarted.
        if (getSupportLoaderManager().hasRunningLoaders()) {
            getSupportLoaderManager().destroyLoader(2);
        }

        // With a null filter the bundle stays null, which applyFilter turns into an empty filter.
        getSupportLoaderManager().restartLoader(2, bundle, loaderCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // All menu items, including home, go to the base activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // The reference is dropped before unbinding; an exception from unbindService is
            // printed, not thrown.
            service = null;
            unbindService(serviceConnection);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
}
