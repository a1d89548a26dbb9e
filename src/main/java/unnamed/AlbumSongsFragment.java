/*
 * Fills the shared song-list screen with one album's songs. onCreate copies the argument values
 * into sourceId and albumName before the first load, onCreateView wires the row and option
 * handlers, the shuffle button and the toolbar title, and reloadContent refills songs from
 * MediaStore by album id.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lists the songs of one album, opened from the album tab. The album id and title are passed
 * through the arguments so they survive the fragment being recreated.
 */
public final class AlbumSongsFragment extends SongListFragment {

    private String albumName;

    public AlbumSongsFragment() {
        super();
    }

    public static AlbumSongsFragment newInstance(AlbumDetails album) {
        Bundle args = new Bundle();
        args.putLong("album_id", album.id);
        args.putString("album_name", album.title);
        AlbumSongsFragment fragment = new AlbumSongsFragment();
        fragment.setArguments(args);
        fragment.showToolbar = true;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            this.albumName = args.getString("album_name");
            this.sourceId = args.getLong("album_id");
        }
        this.tagEditListener = new TagEditSuccessHandler(this);
        // This first load may run before the adapter exists; reloadContent then only fills songs.
        reloadContent();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses adapter and toolbar without null checks, so super.onCreateView must have created
        // both.
        this.adapter.listener = new ItemActionHandler(this);
        this.adapter.optionListener = new SongActionHandler(this);
        View shuffleButton = view.findViewById(com.bralaria.musicplayer.R.id.shuffle_fab);
        // The layout may lack the shuffle button; then no click handler is set.
        if (shuffleButton != null) {
            shuffleButton.setOnClickListener(new ShuffleClickListener(this));
        }
        this.toolbar.setTitle(this.albumName);
        return view;
    }

    @Override
    public final void reloadContent() {
        // Without storage read permission the current list is left as it is.
        if (!MusicUtils.hasPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE")) return;

        // Clears and refills the same list object in place, and passes it to the adapter only once
        // one exists.
        this.songs.clear();
        this.songs.addAll(MediaStoreSongDao.getInstance(this.activity).getSongsByAlbum(this.sourceId));
        if (this.adapter != null) {
            this.setSongs(this.songs);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The album screen has no sort menu.
        menu.clear();
    }
}
