package com.bralaria.musicplayer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.Toast;

import com.bralaria.musicplayer.activities.ChooseBackgroundActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.ActivityState;
import unnamed.AlbumDetails;
import unnamed.AlbumLoader;
import unnamed.ArtistFragment;
import unnamed.ArtistLoader;
import unnamed.MainPagerFragment;
import unnamed.MediaStoreSongDao;
import unnamed.MusicUtils;
import unnamed.PermissionRequester;
import unnamed.PlaybackBinder;
import unnamed.Song;
import unnamed.SongListFragment;
import unnamed.TrackSummary;
import unnamed.UpNavigable;

/**
 * The library screen: a navigation drawer and a container that shows the six tabs
 * (MainPagerFragment) and, on top of them, the detail screens. The tabs play through the bound
 * PlaybackService.
 */
public class MainActivity extends BaseActivity implements ServiceConnection,
        NavigationView.OnNavigationItemSelectedListener {

    public static String[] permissions = { "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    public static int permissionRequestCode = 100;
    private static MainActivity instance;

    public PlaybackService player;
    public DrawerLayout drawerLayout;
    /** Set by the folder tab: back climbs one folder up while that tab is shown. */
    public UpNavigable backPressedHandler;
    /** A play request made before the service is bound. */
    private final ActivityState pending = new ActivityState(this, (byte) 0);

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, MainPagerFragment.newInstance()).commit();
        }
        if (!MusicUtils.hasPermission(this, permissions[0])) {
            PermissionRequester.request(this, permissions, permissionRequestCode, 0);
        }
        Intent service = new Intent(this, PlaybackService.class);
        bindService(service, this, BIND_AUTO_CREATE);
        startService(service);
        openFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        applyBackground();
        openFromIntent(intent);
    }

    /** Opens the album or artist named by the "open_tab" and "_id" extras. */
    private void openFromIntent(Intent intent) {
        String tab = intent == null ? null : intent.getStringExtra("open_tab");
        long id = intent == null ? -1 : intent.getLongExtra("_id", -1);
        if (tab == null || id == -1) {
            return;
        }
        if (tab.equals("open_album")) {
            AlbumDetails album = AlbumLoader.createForArtist(this, "").getAlbum(id);
            if (album != null) {
                showFragment(SongListFragment.newInstance(album));
            }
        } else if (tab.equals("open_artist")) {
            TrackSummary artist = ArtistLoader.create(this).getArtist(id);
            if (artist != null) {
                showFragment(ArtistFragment.newInstance(artist));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = null;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        player = ((PlaybackBinder) binder).getService();
        if (pending.enabled) {
            pending.enabled = false;
            play(pending.playlist, pending.position);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        player = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        super.onRequestPermissionsResult(requestCode, perms, results);
        if (requestCode == permissionRequestCode && results.length > 0
                && results[0] == PackageManager.PERMISSION_GRANTED) {
            MainPagerFragment.getInstance().reloadContent();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_streams:
                startActivity(new Intent(this, PlayUrlActivity.class));
                return true;
            case R.id.nav_background:
                startActivity(new Intent(this, ChooseBackgroundActivity.class));
                return true;
            case R.id.nav_equalizer:
                ActivityHelper.openEqualizer(this);
                return true;
            case R.id.nav_settings:
                ActivityHelper.openSettings(this);
                return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Detail screens show an up arrow in their own toolbar.
        if (item.getItemId() == android.R.id.home
                && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (backPressedHandler != null && MainPagerFragment.getCurrentTabIndex() == 5) {
            backPressedHandler.navigateUp();
        } else {
            navigateBack();
        }
    }

    /** Plain back, past the folder tab's handler. */
    public void navigateBack() {
        super.onBackPressed();
    }

    /** Each tab inflates its own menu. */
    public void onTabChanged() {
        supportInvalidateOptionsMenu();
    }

    /** Shows a detail screen over the tabs; back returns to them. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment)
                .addToBackStack(null).commit();
    }

    public void playSongs(List<Song> songs, int position) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        if (player == null) {
            pending.playlist = new ArrayList<Song>(songs);
            pending.position = position;
            pending.enabled = true;
        } else {
            play(songs, position);
        }
    }

    private void play(List<Song> songs, int position) {
        player.play(songs, Math.max(0, Math.min(position, songs.size() - 1)), true);
    }

    public void playSongs(List<Song> songs, boolean shuffle) {
        List<Song> order = new ArrayList<Song>(songs);
        if (shuffle) {
            Collections.shuffle(order);
        }
        playSongs(order, 0);
    }

    public void playAll(List<Song> songs, boolean shuffle) {
        playSongs(songs, shuffle);
    }

    public void playSongsFrom(List<Song> songs, int position) {
        playSongs(songs, position);
    }

    public void addToQueue(Song song) {
        if (player != null && song != null) {
            player.addToQueue(song);
        }
    }

    public void addToNowPlaying(Song song) {
        addToQueue(song);
    }

    /** Deletes the song's file and media entry; stops playback if it was the current song. */
    public void deleteSong(Song song) {
        boolean success = song != null && MediaStoreSongDao.getInstance(this).deleteSong(song);
        if (success) {
            if (player != null && player.currentSong != null && song.id == player.currentSong.id) {
                player.stopPlayback(true);
            }
            sendBroadcast(new Intent("com.music.mp3player.musicplayer.DETECT_FILE"));
            Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.cannot_delete_file), Toast.LENGTH_SHORT).show();
        }
    }

    /** Pauses playback before the ringtone editor opens. */
    public void pausePlayback() {
        if (player != null && player.playing) {
            player.pause("MainActivity");
        }
    }

    public void prepareRingtoneEdit() {
        pausePlayback();
    }

    public void prepareForRingtoneEdit() {
        pausePlayback();
    }

    public void prepareSongEdit() {
        pausePlayback();
    }

    /** True when the app may write system settings (set a ringtone); otherwise asks for it. */
    public static boolean canSetRingtone(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static boolean isRingtoneAllowed(Context context) {
        return canSetRingtone(context);
    }

    public static boolean checkWriteSettingsPermission(Context context) {
        return canSetRingtone(context);
    }

    public static boolean checkWriteSettings(Context context) {
        return canSetRingtone(context);
    }

    public static boolean canWriteSettings(Context context) {
        return canSetRingtone(context);
    }
}
