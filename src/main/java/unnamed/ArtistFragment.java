/*
 * Shows one artist's songs with a header image, a shuffle button and a collapsing toolbar titled
 * with the artist's name. newInstance stores the artist's fields in the arguments bundle, onCreate
 * rebuilds a TrackSummary from them, and onCreateView reads it. Songs load through ArtistSongsTask
 * into ArtistSongAdapter. The static helpers play a song, open a playlist picker or open the tag
 * editor for a given fragment. A receiver for the EDIT_TAGS and DETECT_FILE actions is registered
 * only between onResume and onPause.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Подробная информация по определенному артисту: список треков и картинка,
 * если она доступна
 *
 */
@SuppressLint("NewApi")
public final class ArtistFragment extends BaseFragment {   
    /**
     * Set in onAttach; the playback paths check it for null before using it.
     */
    MainActivity mainActivity;
    
    /**
     * Артист
     */
    TrackSummary artist;
    
    /**
     * Адаптер списка треков
     */
    ArtistSongAdapter songAdapter;
    
    /**
     * Список сонгов
     */
    private RecyclerView songList;
    
    /**
     * Список треков
     */
    private List<Song> songs;
    
    /**
     * Фоновая задача загрузки треков
     */
    private ArtistSongsTask loadTask;
    
    /**
     * Реальная ширина и высота картинки
     */
	private int imageWidth;
	private int imageHeight;

    /**
     * Результат работы окна редактирования тегов
     */
    TagEditCallback tagsListener = new ArtistTagsListener(this);
    
    /**
     * Перемешанное проигрывание треков артиста
     */
    private View.OnClickListener shuffleListener = new ShuffleClickListener2(this);
    
    /**
     * Можно обновить список треков
     */
    private BroadcastReceiver receiver =  new ArtistRefreshReceiver(this);

    /**
     * Playback starts at position within the adapter's current song list, not the fragment's songs
     * field, and does nothing while mainActivity is null.
     */
    static void playSongAt(ArtistFragment fragment, int position) {
        if (fragment.mainActivity != null) {
            fragment.mainActivity.playSongsFrom(fragment.songAdapter.songs, position);
        }
    }

    static void showPlaylistPicker(ArtistFragment fragment, Song song) {
        PlaylistPickerDialog playlists = PlaylistPickerDialog.newInstance();
        // The picker is passed to its own callback so ArtistCreatePlaylistListener can show it
        // again after a playlist is created.
        playlists.listener = new ArtistSongPlaylistCallback(fragment, song, playlists);
        playlists.show(fragment.getChildFragmentManager(), "pick_playlist");
    }

    static void showTagEditor(ArtistFragment fragment, Song song) {
        EditTagsDialog dialog = EditTagsDialog.newInstance(song);
        // Edits report back through tagsListener, which shows a toast and refreshes the adapter.
        dialog.listener = fragment.tagsListener;
        dialog.show(fragment.getChildFragmentManager(), "edit_tags");
    }

    /**
     * @param pArtist Исполнитель
     * @return Экземпляр данного фрагмента
     */
    public static ArtistFragment newInstance(final TrackSummary pArtist) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        // Each key written here must match the key read back in onCreate.
        args.putLong("artist_id", pArtist.id);
        args.putString("artist_name", pArtist.name);
        args.putInt("album_count", pArtist.albumCount);
        args.putInt("track_count", pArtist.trackCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
	public final void onAttach(final Activity pActivity) {
        super.onAttach(pActivity);
        try {
            // A host that is not a MainActivity fails here with a ClassCastException that carries
            // the host's string form.
            mainActivity = (MainActivity) pActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(pActivity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
	public final void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        Bundle arguments = getArguments();
        this.setHasOptionsMenu(true);

        if (arguments != null) {
            long id = arguments.getLong("artist_id");
            String name = arguments.getString("artist_name");
            int albumCount = arguments.getInt("album_count");
            int trackCount = arguments.getInt("track_count");
            // Without arguments, artist stays null; onCreateView reads artist.name, so the
            // fragment must be created with these arguments.
            artist = new TrackSummary(id, name, albumCount, trackCount);
        }
        // The requested image size is read from dimension resources in pixels and passed to the
        // image loader in onCreateView.
        imageWidth = getResources().getDimensionPixelSize(R.dimen.artist_image_req_width);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.artist_image_req_height);
        songAdapter = new ArtistSongAdapter(this);
        // songs starts empty, so onCreateView starts a reload for as long as it stays empty.
        songs = new ArrayList<>();
    }

    @Override
	public final View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        View rootView = pInflater.inflate(R.layout.fragment_artist, pContainer, false);
        songList = (RecyclerView) rootView.findViewById(R.id.song_list);
        songList.setLayoutManager(new LinearLayoutManager(getActivity()));
        songList.setAdapter(songAdapter);

        // Load songs here
        if (songs != null && songs.size() > 0) {
            songAdapter.setSongs(songs);
        } else {
            reloadContent();
        }
        ImageView artistImage = (ImageView) rootView.findViewById(R.id.artist_image);
        ImageLoader.getInstance().loadArtistImage(artist.name, artistImage, 
        		this.imageWidth, imageHeight, null, false);
        
        FloatingActionButton shuffleButton = (FloatingActionButton) rootView.findViewById(R.id.action_shuffle);
        shuffleButton.setPadding(0,0,0,0);
        shuffleButton.setOnClickListener(shuffleListener);


        //Lay a gradient over the artist image
        GradientDrawable gradient = (GradientDrawable) rootView.findViewById(R.id.overlay).getBackground();
        // The overlay's background has to be a GradientDrawable for the cast above; its radius
        // comes from a dimension resource in pixels.
        gradient.setGradientRadius(getResources().getDimensionPixelSize(R.dimen.gradient_radius));

        // Setup CollapsingToolbarLayout
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(artist.name);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        //Toolbar of Actionbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The host must be an AppCompatActivity for the toolbar to become its action bar and show
        // the up arrow.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        //To display actionbar with toolbar
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return rootView;
    }

    @Override
    public final void onResume() {
    	super.onResume();
    	IntentFilter filters = new IntentFilter();
    	filters.addAction("com.music.mp3player.musicplayer.EDIT_TAGS");
    	filters.addAction("com.music.mp3player.musicplayer.DETECT_FILE");
    	// Registered on every resume and unregistered on pause.
    	getActivity().registerReceiver(receiver, filters);
    }

    @Override
    public final void onPause() {
    	super.onPause();
    	// This needs the matching registration from onResume; unregistering a receiver that is not
    	// registered throws IllegalArgumentException.
    	getActivity().unregisterReceiver(receiver);
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes any items already in the menu, and none are added, so the artist screen
        // shows no options items.
        menu.clear();
    }

    @Override
	public final boolean onOptionsItemSelected(final MenuItem pItem) {
        return super.onOptionsItemSelected(pItem);
    }

	@Override
	public final void reloadContent() {		
		// Without read permission, nothing is loaded and the adapter keeps whatever it already
		// shows.
		if (MusicUtils.hasPermission(mainActivity,
				"android.permission.READ_EXTERNAL_STORAGE")) {
			if (loadTask != null && loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			// Each call starts a new task with the adapter, and loadTask then holds only the
			// newest one.
			loadTask = new ArtistSongsTask(this, getActivity(), songAdapter);		
			loadTask.execute();
		}		
	}
}
