/*
 * Shows one playlist's songs, or the favourites when the favorites flag is set, and loads them
 * through LoadSongsTask into an adapter that starts empty. The id, name and flag travel in the
 * fragment's arguments, so newInstance must build the fragment. A drag reorder only sets the
 * dragging flag through setDragging; savePlaylist then runs SavePlaylistTask once, on a drop or on
 * pause. The add-songs menu opens MusicPicker, and the ids it returns go to AddToPlaylistTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.MusicPicker;
import com.bralaria.musicplayer.custom.dragrecyclerview.DragRecyclerView;

import java.util.ArrayList;

/**
 * The songs of one playlist, or of the favourites: play, drag to reorder, remove, add songs.
 */
public final class PlaylistDetailFragment extends BaseFragment implements DragRecyclerView.OnDropListener {
    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int PICK_SONGS = 2;

    /**
     * When true, no menu is inflated, so songs cannot be added to the favourites from here.
     */
    boolean favorites;
    IdLabelPair playlist;
    PlaylistSongAdapter adapter;
    Context context;
    DragRecyclerView dragController;
    /**
     * Marks an unsaved reorder; set through setDragging and cleared by savePlaylist.
     */
    private boolean dragging;
    private View progress;

    public static PlaylistDetailFragment newInstance(IdLabelPair playlist) {
        return newInstance(playlist, false);
    }

    static PlaylistDetailFragment newInstance(IdLabelPair playlist, boolean favorites) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putLong("playlist_id", playlist.id);
        args.putString("playlist_name", playlist.label);
        args.putBoolean("favorites", favorites);
        fragment.setArguments(args);
        return fragment;
    }

    static void setDragging(PlaylistDetailFragment fragment, boolean dragging) {
        fragment.dragging = dragging;
    }

    // Plays the playlist from the tapped song
    static void playFrom(PlaylistDetailFragment fragment, int position) {
        ((MainActivity) fragment.getActivity()).playSongs(fragment.adapter.songs, position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for SavePlaylistTask and getFragmentContext.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments come from newInstance; a fragment created any other way has none and fails
        // here.
        playlist = new IdLabelPair(args.getLong("playlist_id"), args.getString("playlist_name"));
        favorites = args.getBoolean("favorites");
        // Filled later by LoadSongsTask, which reloadSongs starts each time the view is created.
        adapter = new PlaylistSongAdapter(this, new ArrayList<Song>());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(playlist.label);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progress = view.findViewById(R.id.progress);
        dragController = (DragRecyclerView) view.findViewById(R.id.playlist_songs);
        dragController.setLayoutManager(new LinearLayoutManager(getActivity()));
        dragController.setAdapter(adapter);
        // Drops from the drag list are reported to onDrop, which saves the new order.
        dragController.dropListener = this;
        reloadSongs();
        return view;
    }

    @Override
    public void onPause() {
        // Saves a reorder that is still pending when the user leaves the screen.
        savePlaylist();
        super.onPause();
    }

    @Override
    public void onDrop(int from, int to) {
        savePlaylist();
    }

    // Saves the order after a drag
    void savePlaylist() {
        if (dragging) {
            // Cleared before the task starts, so a drop followed by a pause saves only once.
            dragging = false;
            new SavePlaylistTask(this, context, adapter, playlist.id).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared so that items added by the activity or by other fragments do not show beside
        // this playlist's menu.
        menu.clear();
        if (!favorites) {
            inflater.inflate(R.menu.playlist_detail, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_songs) {
            startActivityForResult(new Intent(getActivity(), MusicPicker.class), PICK_SONGS);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, adds nothing.
        if (requestCode == PICK_SONGS && resultCode == Activity.RESULT_OK && data != null) {
            long[] ids = data.getLongArrayExtra("song_ids");
            // A missing or empty id array starts no task.
            if (ids != null && ids.length > 0) {
                new AddToPlaylistTask(this, ids).execute();
            }
        }
    }

    Context getFragmentContext() {
        return context;
    }

    void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    void reloadSongs() {
        new LoadSongsTask(this, this, adapter).execute();
    }

    @Override
    public void reloadContent() {
        reloadSongs();
    }
}
