/*
 * Shows the playlists tab. A fixed favourites row opens PlaylistDetailFragment in favourites mode,
 * and the list adapter's clicks and row options go to PlaylistItemClickListener and
 * PlaylistMenuListener. The playlists are read again from PlaylistDatabase on view creation, on
 * each resume, on reloadContent and when PlaylistsReceiver fires. The receiver is registered only
 * between onResume and onPause.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

import java.util.List;

/**
 * The playlists tab: a Favourites row, the create-playlist row, then the stored playlists.
 */
public final class PlaylistsFragment extends BaseFragment implements View.OnClickListener {
    PlaylistBrowserAdapter playlistAdapter;
    List<IdLabelPair> playlists;
    /**
     * One receiver instance, so onPause unregisters the same object that onResume registered.
     */
    private PlaylistsReceiver receiver = new PlaylistsReceiver(this);

    public static PlaylistsFragment newInstance() {
        return new PlaylistsFragment();
    }

    static void createPlaylist(PlaylistsFragment fragment) {
        CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(fragment);
        // Lets the dialog refresh this list after a playlist is saved.
        dialog.listener = new PlaylistRefreshCallback(fragment);
        dialog.show(fragment.getChildFragmentManager(), "create_playlist");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistAdapter = new PlaylistBrowserAdapter(getActivity(), 2);
        playlistAdapter.listener = new PlaylistItemClickListener(this);
        playlistAdapter.optionListener = new PlaylistMenuListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlists, container, false);
        view.findViewById(R.id.favourites_row).setOnClickListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.playlists_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(playlistAdapter);
        refreshPlaylists();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause; registering twice without that call
        // would leak the receiver.
        getActivity().registerReceiver(receiver, new IntentFilter("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
        refreshPlaylists();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(receiver);
        super.onPause();
    }

    // Opens the Favourites list
    @Override
    public void onClick(View view) {
        // Id -1 together with the favorites flag makes the detail screen treat this as the
        // favourites list.
        IdLabelPair favourites = new IdLabelPair(-1, getString(R.string.favourites));
        ((MainActivity) getActivity()).showFragment(PlaylistDetailFragment.newInstance(favourites, true));
    }

    void refreshPlaylists() {
        // Skips the refresh when the fragment is detached, since the database lookup needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        playlists = PlaylistDatabase.getInstance(getActivity()).getPlaylists(0);
        playlistAdapter.setPlaylists(playlists);
    }

    @Override
    public void reloadContent() {
        refreshPlaylists();
    }
}
