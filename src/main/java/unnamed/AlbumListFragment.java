/*
 * Shows albums in a vertical RecyclerView and fills it in the background through AlbumLoadTask,
 * which writes into the AlbumGridAdapter created in onCreate. Loading first starts in onCreate,
 * before any view exists, and starts again each time a sort option is chosen. The sort key and
 * direction are stored in MusicSettings and read back whenever the menu is redrawn. Row taps go
 * through AlbumItemClickListener, and tag edits come back through onTagsSaved, which starts a
 * TagsEditTask; a receiver for the DETECT_FILE action is registered in onResume.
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

/**
 * Список альбомов. По нажатию на альбом, его можно просмотреть
 *
 */
public final class AlbumListFragment extends BaseFragment implements TagSaveListener {
	
	/**
	 * Адаптер альбомов
	 */
    AlbumGridAdapter adapter;
    
    /**
     * Список альбомов
     */
    private RecyclerView recyclerView;
    
    /**
     * Фоновая загрузка альбомов
     */
    private AlbumLoadTask loadTask;
    
    /**
     * Листенер событий на каждый альбом
     */
    private OnItemClickListener itemListener = new AlbumItemClickListener(this);
    
    /**
     * Меню
     */
    private Menu menu;
    
    /**
     * Каждый раз, когда обновляются файлы трека, то перезагружаем альбомы
     */
    private BroadcastReceiver receiver = new AlbumRefreshReceiver(this);
    
    @Override
    public final void onTagsSaved(
    		final AlbumDetails details,
    		final String artwork, 
    		final String albumName, 
    		final String artistName, 
    		final String year) {
    	
    	// The edit runs off the main thread; the task gets this fragment so it can call
    	// reloadContent once the tags have been written.
    	new TagsEditTask(getActivity(), this, details, artwork, albumName, artistName, 
    			year).execute();
    }

    public static AlbumListFragment newInstance(final TrackSummary pArtist) {
        return new AlbumListFragment();
    }

    @Override
    public final void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setHasOptionsMenu(true);
        // The adapter is created here, before onCreateView, so reloadContent can hand it to the
        // load task before the RecyclerView exists; onCreateView attaches it later.
        adapter = new AlbumGridAdapter(getActivity());
        reloadContent();
    }

    @Override
    public final View onCreateView(
    		LayoutInflater pInflater, 
    		final ViewGroup pContainer,
    		final Bundle pSavedInstanceState) {
    	
        View inflatedLayout = pInflater.inflate(R.layout.fragment_album_list, pContainer, false);        
        recyclerView = (RecyclerView) inflatedLayout.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.listener = itemListener;
        recyclerView.setAdapter(adapter);
        return inflatedLayout;
    }

    @Override
    public final void reloadContent() {
		if (loadTask != null && loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// A new task is started on every call, and loadTask then refers only to the newest one.
		loadTask = new AlbumLoadTask (this, getActivity(), adapter);		
		loadTask.execute();
    }

	@Override
	public final void onPause() {
		super.onPause();
        // Same rule as reloadContent: a still-running load keeps going while paused.
        if (loadTask != null && loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}		
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered; that case is ignored here.
			getActivity().unregisterReceiver(receiver);
		} catch (IllegalArgumentException ignored) {
		}
	}

	@Override
    public final void onResume() {
    	super.onResume();
    	// The filter holds only the DETECT_FILE action, so only that broadcast reaches the
    	// receiver.
    	IntentFilter filters = new IntentFilter();
    	filters.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
    	getActivity().registerReceiver(receiver, filters );
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // The menu is kept so that onOptionsItemSelected can update the sort items later; it stays
        // null until this method runs.
        this.menu = menu;
        super.onCreateOptionsMenu(this.menu, inflater);
        // Clearing removes any items already in the menu, so only the items from album_sort_by
        // remain.
        this.menu.clear();
        inflater.inflate(R.menu.album_sort_by, this.menu);
        updateSortMenu(this.menu);
    }
    
	@Override
	public final boolean onOptionsItemSelected(final MenuItem pItem) {
		// Each sort item stores its key under "album_sort_order", redraws the menu and then starts
		// a reload; the year item, for example, stores "minyear".
		MusicSettings settings = MusicSettings.getInstance();
		switch (pItem.getItemId()) {

		case R.id.action_sort_by_title:
			settings.putString("album_sort_order", "album_key");
			updateSortMenu(menu);
			reloadContent();
			break;
		case R.id.action_sort_by_year:
			settings.putString("album_sort_order", "minyear");
			updateSortMenu(menu);
			reloadContent();
			break;
		case R.id.action_sort_by_artist:
			settings.putString("album_sort_order", "artist");
			updateSortMenu(menu);
			reloadContent();
			break;
		case R.id.action_sort_by_number_of_songs:
			settings.putString("album_sort_order", "numsongs");
			updateSortMenu(menu);
			reloadContent();
			break;
		case R.id.action_sort_ascending:
		case R.id.action_sort_descending:
			// Both direction items flip the stored flag instead of setting it: when ascending is
			// true, either item stores false.
			settings.putBoolean("album_sort_ascending", !settings.isAlbumSortAscending());
			updateSortMenu(menu);
			reloadContent();
			break;
		}
		return super.onOptionsItemSelected(pItem);
	}
	/**
	 * Установим/обновим меню
	 * @param pMenu Меню
	 */
	private static void updateSortMenu(final Menu pMenu) {
		// Every sort item is first reset to its plain form, and then the item for the stored order
		// is swapped for its _select form; for "artist", the plain artist item hides and
		// artist_select shows. An order matching none of the four keys leaves all four plain items
		// visible.
		pMenu.findItem(R.id.action_sort_by_title).setVisible(true);
		pMenu.findItem(R.id.action_sort_by_year).setVisible(true);
		pMenu.findItem(R.id.action_sort_by_artist).setVisible(true);
		pMenu.findItem(R.id.action_sort_by_number_of_songs).setVisible(true);
		pMenu.findItem(R.id.action_sort_by_artist_select).setVisible(false);
		pMenu.findItem(R.id.action_sort_by_title_select).setVisible(false);
		pMenu.findItem(R.id.action_sort_by_year_select).setVisible(false);
		pMenu.findItem(R.id.action_sort_by_number_of_songs_select)
				.setVisible(false);
		if (MusicSettings.getInstance().getAlbumSortOrder()
				.equals("album_key")) {
			pMenu.findItem(R.id.action_sort_by_title).setVisible(false);
			pMenu.findItem(R.id.action_sort_by_title_select).setVisible(true);
		} else if (MusicSettings.getInstance().getAlbumSortOrder()
				.equals("minyear")) {
			pMenu.findItem(R.id.action_sort_by_year).setVisible(false);
			pMenu.findItem(R.id.action_sort_by_year_select).setVisible(true);
		} else if (MusicSettings.getInstance().getAlbumSortOrder()
				.equals("artist")) {
			pMenu.findItem(R.id.action_sort_by_artist).setVisible(false);
			pMenu.findItem(R.id.action_sort_by_artist_select).setVisible(true);
		} else if (MusicSettings.getInstance().getAlbumSortOrder()
				.equals("numsongs")) {
			pMenu.findItem(R.id.action_sort_by_number_of_songs).setVisible(false);
			pMenu.findItem(R.id.action_sort_by_number_of_songs_select)
					.setVisible(true);
		}
		// Exactly one of the two direction items is visible: the ascending item when the flag is
		// true, the descending item otherwise.
		pMenu.findItem(R.id.action_sort_ascending).setVisible(
				MusicSettings.getInstance().isAlbumSortAscending());
		pMenu.findItem(R.id.action_sort_descending).setVisible(
				!MusicSettings.getInstance().isAlbumSortAscending());

	}
}
