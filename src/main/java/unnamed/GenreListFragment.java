/*
 * Lists music genres in a RecyclerView for one pager tab. The adapter is created in onCreate and
 * filled by a GenreLoadTask started at once, so loading can begin before any view exists.
 * onCreateView attaches that adapter together with the listener that opens a genre's songs. A
 * receiver for the edit-tags broadcast is registered in onResume and unregistered in onPause, and
 * reloadContent replaces the load task with a new one.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

public final class GenreListFragment extends BaseFragment {

    GenreAdapter adapter;
    private GenreLoadTask loadTask;
    private RecyclerView recyclerView;
    private OnItemClickListener itemListener;
    /**
     * Created once in the constructor so the same instance is registered and unregistered across
     * resume and pause.
     */
    private BroadcastReceiver tagsReceiver;

    public GenreListFragment() {
        super();
        this.itemListener = new GenreClickListener(this);
        this.tagsReceiver = new TagsEditedReceiver(this);
    }

    public static GenreListFragment newInstance() {
        return new GenreListFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapter = new GenreAdapter(this.getActivity());
        // The task updates this adapter, which onCreateView attaches later, so results that arrive
        // first are not lost.
        this.reloadContent();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_genre_list, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.adapter.listener = this.itemListener;
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }

    @Override
    public final void reloadContent() {

        if ((this.loadTask != null) && (this.loadTask.isCancelled())) {
            this.loadTask.cancel(true);
        }

        this.loadTask = new GenreLoadTask(this, this.getActivity(), this.adapter);
        this.loadTask.execute(new Void[0]);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {

            // onPause has already unregistered the receiver, so this call normally throws
            // IllegalArgumentException, which is ignored.
            this.getActivity().unregisterReceiver(this.tagsReceiver);
        }
        catch (IllegalArgumentException ignored) {

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.getActivity().unregisterReceiver(this.tagsReceiver);

        if (this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // Only this action is delivered to TagsEditedReceiver.
        filter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
        // It is registered on each resume and unregistered on pause.
        this.getActivity().registerReceiver(this.tagsReceiver, filter);
    }
}
