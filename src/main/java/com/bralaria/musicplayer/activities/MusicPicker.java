/*
 * Lists songs in a RecyclerView, filtered through the action-bar search view, and hands back the
 * ids of the checked ones after a confirmation dialog. Songs load only while storage read
 * permission is held; otherwise the list starts empty, and requestStoragePermission can ask for
 * the permission, with a grant reloading the list in onRequestPermissionsResult. The adapter's
 * checkedItems keys are positions in the songs field, which onDialogConfirmed turns into ids.
 * Listener classes receive the picker and reach its adapter and list through the static accessors.
 */
package com.bralaria.musicplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.bralaria.musicplayer.BaseActivity;
import com.bralaria.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaStoreSongDao;
import unnamed.MusicPickerAdapter;
import unnamed.MusicPickerCloseListener;
import unnamed.MusicPickerDialogClickListener;
import unnamed.MusicPickerItemClickListener;
import unnamed.MusicPickerQueryListener;
import unnamed.MusicUtils;
import unnamed.Song;

/**
 * All songs with checkboxes and a search field; confirming returns the checked songs' ids as
 * the long[] extra "song_ids".
 */
public class MusicPicker extends BaseActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int STORAGE_REQUEST = 1;

    /**
     * Created before loadSongs, so it already exists when the adapter is built with this activity.
     */
    public MusicPickerItemClickListener itemClickListener;
    private RecyclerView recyclerView;
    private MusicPickerAdapter adapter;
    private List<Song> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_picker);
        setTitle(R.string.picker_title);
        itemClickListener = new MusicPickerItemClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.picker_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadSongs();
    }

    private void loadSongs() {
        // Without the permission an empty list is used, so the screen still opens. Each call
        // replaces both songs and the adapter, which drops any checks made in the previous
        // adapter.
        songs = MusicUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                ? MediaStoreSongDao.getInstance(this).getSongsByGenre(-1) : new ArrayList<Song>();
        adapter = new MusicPickerAdapter(this, songs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music_picker, menu);
        // The search view is the action view of the search menu item; its query and close events
        // go to listeners bound to this picker.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.picker_search));
        searchView.setOnQueryTextListener(new MusicPickerQueryListener(this));
        searchView.setOnCloseListener(new MusicPickerCloseListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item only opens a confirmation: OK goes to MusicPickerDialogClickListener, and
        // cancel just closes the dialog.
        if (item.getItemId() == R.id.picker_done) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.picker_confirm)
                    .setPositiveButton(android.R.string.ok, new MusicPickerDialogClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads only for this request and only when it was granted; an empty grantResults array,
        // which comes from an interrupted request, is ignored.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        }
    }

    public static MusicPickerAdapter getAdapter(MusicPicker picker) {
        return picker.adapter;
    }

    public static RecyclerView getRecyclerView(MusicPicker picker) {
        return picker.recyclerView;
    }

    public static void requestStoragePermission(MusicPicker picker) {
        // Runtime permission requests exist only from API 23, so on older versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    /** Returns the checked songs' ids and closes the picker. */
    public static void onDialogConfirmed(MusicPicker picker) {
        MusicPickerAdapter adapter = picker.adapter;
        // The array has one slot per entry in checkedItems, and each key is used as an index into
        // songs to fetch that song's id.
        long[] ids = new long[adapter.checkedItems.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = picker.songs.get(adapter.checkedItems.keyAt(i)).id;
        }
        // The result is set before finish so the caller receives it once the picker closes.
        picker.setResult(RESULT_OK, new Intent().putExtra("song_ids", ids));
        picker.finish();
    }
}
