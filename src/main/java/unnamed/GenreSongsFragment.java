/*
 * Shows the songs of one genre by reusing the song list screen. newInstance puts the genre id and
 * name into the arguments, and onCreate reads them into sourceId and genreName and builds the
 * adapter. onCreateView removes the list header and titles the toolbar with the genre name.
 * reloadContent queries the songs for sourceId and passes them to setSongs, and the options menu
 * is emptied so the inherited items do not appear.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class GenreSongsFragment extends SongListFragment {

    private String genreName;

    public GenreSongsFragment() {
        super();
    }

    public static GenreSongsFragment newInstance(IdNamePair genre) {

        Bundle args = new Bundle();
        args.putLong("genre_id", genre.id);
        args.putString("genre_name", genre.name);

        GenreSongsFragment fragment = new GenreSongsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Initialised before the arguments are read so that reloadContent can always clear it.
        this.songs = new ArrayList();

        if (args != null) {
            this.genreName = args.getString("genre_name");
            // Without arguments sourceId keeps its default, and reloadContent queries that id.
            this.sourceId = args.getLong("genre_id");
        }

        this.adapter = new SongAdapter(this.activity, true);
        this.setHasOptionsMenu(true);
    }

    @SuppressLint(value = { "ResourceAsColor" })
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Header turned off and removed so the list begins with the genre's first song.
        this.adapter.headerEnabled = false;
        this.adapter.setHeaderView(null);
        this.toolbar.setTitle(this.genreName);

        return view;
    }

    @Override
    public final void reloadContent() {

        // Without read permission the current list is left untouched.
        if (!MusicUtils.hasPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE")) return;

        this.songs.clear();
        // Cleared and refilled in place, so songs remains the instance created in onCreate.
        this.songs.addAll(MediaStoreSongDao.getInstance(this.activity).getSongsByGenre(this.sourceId));
        if ((this.adapter != null) && (this.songs != null)) {
            this.setSongs(this.songs);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs after the superclass has inflated its items, so every item is removed.
        menu.clear();
    }
}
