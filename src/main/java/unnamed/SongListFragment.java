/*
 * Shows the songs that MediaStoreSongDao returns for sourceId, in a recycler view with a shuffle
 * header, a per-item option menu and sort options. onCreate builds the adapter and fills the songs
 * list. onCreateView attaches the adapter and the listener objects, each of which holds this
 * fragment and reads its adapter or activity. Sort choices are saved in MusicSettings and followed
 * by reloadContent, and a receiver registered in onResume redraws or reloads the list. activity is
 * set in onAttach and cleared in onDetach, so several listeners check it for null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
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
import com.bralaria.musicplayer.alphabetfastscroll.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends BaseFragment {
	protected Toolbar toolbar;

	/**
	 * Listeners read adapter.songs to play or shuffle, and look up the song at a position through
	 * the adapter.
	 */
	protected SongAdapter adapter;
	/**
	 * Passed to getSongsByGenre on every reload; onCreate sets it to -1.
	 */
	protected long sourceId;
	/**
	 * reloadContent fills this list in place with clear and addAll, so once setSongs has given it
	 * to the adapter, the adapter sees each reload.
	 */
	protected List<Song> songs;
	/**
	 * When true, onCreateView shows the toolbar and makes it the action bar; a saved true can
	 * switch this on, but a saved false never switches it off.
	 */
	boolean showToolbar = false;
	/**
	 * Only saved and restored here, under the same one-way rule as showToolbar.
	 */
	private boolean showFastScroller = true;
	/**
	 * Shared by every edit-tags dialog this fragment opens; it shows a success toast and reloads
	 * the list.
	 */
	TagEditCallback tagEditListener = new TagsEditedListener(this);
	/**
	 * Set in onAttach and null again after onDetach.
	 */
	protected MainActivity activity;
	/**
	 * Kept from onCreateOptionsMenu so that sort selections can update which items are visible.
	 */
	private Menu menu;
	private OnItemClickListener itemClickListener = new SongClickListener(this);


	/**
	 * Replaces the adapter's list reference and redraws, so the adapter must already exist, as it
	 * does from onCreate on.
	 */
	protected final void setSongs(List<Song> list) {
		this.adapter.songs = list;
		this.adapter.notifyDataSetChanged();
	}

	private FastScrollRecyclerView songList;

	public SongListFragment() {
	}

	public static SongListFragment newInstance() {
		return new SongListFragment();
	}

	/** The songs of one album, with their own toolbar. */
	public static SongListFragment newInstance(AlbumDetails album) {
		return AlbumSongsFragment.newInstance(album);
	}

	/**
	 * Does nothing while the fragment has no activity.
	 */
	static void playFromPosition(SongListFragment fragment, int position) {
		if (fragment.activity != null) {
			fragment.activity.playSongs(fragment.adapter.songs, position);
		}
	}

	/**
	 * The picker is shown on the child fragment manager under the tag "pick_playlist".
	 */
	static void showPlaylistPicker(SongListFragment fragment, Song song) {
		PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
		dialog.listener = new AlbumSongPlaylistCallback(fragment, song, dialog);
		dialog.show(fragment.getChildFragmentManager(), "pick_playlist");
	}

	/**
	 * The dialog gets the shared tagEditListener, so its callback toasts and reloads this list.
	 */
	static void showTagEditor(SongListFragment fragment, Song song) {
		EditTagsDialog dialog = EditTagsDialog.newInstance(song);
		dialog.listener = fragment.tagEditListener;
		dialog.show(fragment.getChildFragmentManager(), "edit_tags");
	}


	/**
	 * Passed to the adapter in onCreateView for the shuffle header.
	 */
	private ShuffleListener shuffleListener = new ShuffleClickListener3(this);

	/**
	 * Without read-storage permission the list is left as it is. Otherwise it is refilled and
	 * pushed to the adapter if one exists.
	 */
	@Override
	public void reloadContent() {
		if (MusicUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")){
			this.songs.clear();

			this.songs.addAll(MediaStoreSongDao.getInstance(activity)
					.getSongsByGenre(this.sourceId));

			if (this.adapter != null) {
				if (this.songs != null) {
					setSongs(this.songs);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Any host that is not MainActivity fails right away, and the rethrown exception
			// carries the host's name.
			this.activity = (MainActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setHasOptionsMenu(true);
		this.sourceId = -1;
		// The adapter is created before reloadContent so the reload can push the list into it.
		this.adapter = new SongAdapter(this.activity, false);

		// songs must exist before reloadContent runs, because it calls clear on it.
		this.songs = new ArrayList<>();

		reloadContent();
	}

	@SuppressLint("ResourceAsColor")
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.fragment_song_list, viewGroup, false);
		this.songList = (FastScrollRecyclerView) view.findViewById(R.id.list_view);
		this.songList.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The click and shuffle listeners are set on the adapter before the adapter is attached to
		// the view.
		this.adapter.listener = this.itemClickListener;
		View headerView = layoutInflater.inflate(R.layout.shuffle_list_item, this.songList, false);
		android.view.ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		// The header is inflated against the recycler view, and its params are converted to the
		// layout manager's type so it can sit in the list as an item.
		headerView.setLayoutParams(this.songList.getLayoutManager().generateLayoutParams(layoutParams));
		this.adapter.setHeaderView(headerView);
		this.adapter.shuffleListener = this.shuffleListener;
		this.songList.setAdapter(this.adapter);


		// Songs already loaded, for example when only the view is rebuilt, are reused; otherwise
		// they are loaded now.
		if (this.songs != null && this.songs.size() > 0) {
			setSongs(this.songs);
		} else {
			reloadContent();
		}
		// Each restored flag is true if either the field or the saved value is true; a field of
		// false with a saved value of true gives true.
		if (bundle != null) {
			boolean value = this.showToolbar;
			if (!value && bundle.getBoolean("toolbar")) {
				value = true;
			}
			this.showToolbar = value;
			value = this.showFastScroller;
			if (!value && bundle.getBoolean("fastscroller")) {
				value = true;
			}
			this.showFastScroller = value;
		}
		if (this.showToolbar) {
			this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
			this.toolbar.setVisibility(View.VISIBLE);
			AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
			// The host must be an AppCompatActivity for the toolbar to become its action bar with
			// up navigation.
			appCompatActivity.setSupportActionBar(this.toolbar);
			appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// A new option listener is made for each created view and routes row menu actions to this
		// fragment.
		this.adapter.optionListener = new SongMenuListener2(this);
		return view;
	}

	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("toolbar", this.showToolbar);
		bundle.putBoolean("fastscroller", this.showFastScroller);
	}

	public void onDetach() {
		super.onDetach();
		this.activity = null;
	}

	/**
	 * The menu is cleared before the sort menu is inflated, so earlier items in it are removed,
	 * and the visibility is then set from the stored settings.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		this.menu = menu;
		super.onCreateOptionsMenu(this.menu, menuInflater);
		this.menu.clear();
		menuInflater.inflate(R.menu.song_sort_by, this.menu);
		updateSortMenu(this.menu);
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Sort order values stored: "title_key", "album" or "artist".
		boolean ascending = true;
		MusicSettings settings = MusicSettings.getInstance();
		switch (menuItem.getItemId()) {
			case R.id.action_sort_by_title:
				settings.putString("song_sort_order", "title_key");
				updateSortMenu(this.menu);
				reloadContent();
				break;
			case R.id.action_sort_by_album:
				settings.putString("song_sort_order", "album");
				updateSortMenu(this.menu);
				reloadContent();
				break;
			case R.id.action_sort_by_artist:
				settings.putString("song_sort_order", "artist");
				updateSortMenu(this.menu);
				reloadContent();
				break;
			// Both direction items toggle the stored direction: if it is stored as ascending,
			// false is saved, and the other way round.
			case R.id.action_sort_ascending:
			case R.id.action_sort_descending:
				if (settings.isSongSortAscending()) {
					ascending = false;
				}
				settings.putBoolean("song_sort_ascending", ascending);
				updateSortMenu(this.menu);
				reloadContent();
				break;
			case R.id.action_search:
				ActivityHelper.openSearch(getActivity(), 234);
				break;
			case R.id.action_sleep_timer:
				new SleepTimerDialog(getActivity()).show();
				break;
		}
		// The result of super is returned even for items handled above.
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Shows each plain sort item and hides its "_select" twin, then swaps the pair for the current
	 * order. Only one direction item stays visible: ascending when the setting is ascending,
	 * descending otherwise.
	 */
	private static void updateSortMenu(Menu menu) {
		boolean visible = true;
		menu.findItem(R.id.action_sort_by_title).setVisible(true);
		menu.findItem(R.id.action_sort_by_album).setVisible(true);
		menu.findItem(R.id.action_sort_by_artist).setVisible(true);
		menu.findItem(R.id.action_sort_by_artist_select).setVisible(false);
		menu.findItem(R.id.action_sort_by_title_select).setVisible(false);
		menu.findItem(R.id.action_sort_by_album_select).setVisible(false);
		if (MusicSettings.getInstance().getSongSortOrder().equals("title_key")) {
			menu.findItem(R.id.action_sort_by_title).setVisible(false);
			menu.findItem(R.id.action_sort_by_title_select).setVisible(true);
		} else if (MusicSettings.getInstance().getSongSortOrder().equals("album")) {
			menu.findItem(R.id.action_sort_by_album).setVisible(false);
			menu.findItem(R.id.action_sort_by_album_select).setVisible(true);
		} else if (MusicSettings.getInstance().getSongSortOrder().equals("artist")) {
			menu.findItem(R.id.action_sort_by_artist).setVisible(false);
			menu.findItem(R.id.action_sort_by_artist_select).setVisible(true);
		}
		menu.findItem(R.id.action_sort_ascending).setVisible(MusicSettings.getInstance().isSongSortAscending());
		MenuItem descendingItem = menu.findItem(R.id.action_sort_descending);
		if (MusicSettings.getInstance().isSongSortAscending()) {
			visible = false;
		}
		descendingItem.setVisible(visible);
	}

	/**
	 * An IllegalArgumentException from unregistering a receiver that is not registered, for
	 * example if onResume never ran, is caught and dropped.
	 */
	public void onDestroy() {
		super.onDestroy();
		try {
			getActivity().unregisterReceiver(this.metaReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		// Only META_CHANGED and DETECT_FILE lead to work in MetaChangeReceiver; the other actions
		// are received and ignored.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("media.music.mp3player.musicplayer.META_CHANGED");
		intentFilter.addAction("media.music.mp3player.musicplayer.PLAYSTATE_CHANGED");
		intentFilter.addAction("media.music.mp3player.musicplayer.POSITION_CHANGED");
		intentFilter.addAction("media.music.mp3player.musicplayer.ITEM_ADDED");
		intentFilter.addAction("media.music.mp3player.musicplayer.ORDER_CHANGED");
		intentFilter.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
		intentFilter.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
		getActivity().registerReceiver(this.metaReceiver, intentFilter);
	}

	/**
	 * Created with the fragment, so onDestroy unregisters the same instance that onResume
	 * registered.
	 */
	private BroadcastReceiver metaReceiver = new MetaChangeReceiver(this);
}
