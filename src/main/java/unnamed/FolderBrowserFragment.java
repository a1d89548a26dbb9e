/*
 * Browses storage folders, showing subfolders that MediaStore reports as holding music plus files
 * with audio extensions, and plays, edits or adds those songs to playlists. While currentDir is
 * null a storage chooser is shown. Once a folder is set, navigateTo lists it through FileListTask
 * into the shared adapter, and tapping a file restarts loader 0 via refreshAtPath with the row
 * position and path. Helper classes read and write package-visible fields such as currentDir,
 * lastFolderPath, loaderState and progressDialog. activity is set in onAttach, before onCreate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FolderBrowserFragment extends BaseFragment {
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Monitor that FolderClickListener synchronizes on while starting a folder listing.
     */
    public static String loadLock = "lockLoadFolder";
    FolderBrowserAdapter adapter;
    LinearLayout folderView;
    private LinearLayout internalStorageButton;
    File currentDir;
    ProgressDialog progressDialog;
    private LinearLayout sdcardButton;
    LinearLayout storageChooser;
    String currentPath;
    Map<String, Boolean> itemStates;
    List<Song> songs;
    /**
     * FolderClickListener sets this to the parent folder of the file it taps.
     */
    String lastFolderPath = externalRoot;
    /**
     * Set to 0 by onActivityCreated and onResume and to -1 while paused; FolderClickListener sets
     * 1 just before a file tap restarts the loader.
     */
    int loaderState = 0;
    TagEditCallback tagListener = new TagEditSuccessListener(this);
    RecyclerView list;
    MainActivity activity;
    private TextView parentPathText;
    private LoaderManager.LoaderCallbacks<List<Song>> loaderCallbacks = new FileLoaderCallbacks(this);
    private FolderHolder folderHolder = new FolderHolder(this);

    /**
     * Shows the playlist picker tagged pick_playlist in the child fragment manager, with its
     * listener wired before showing. Any exception is printed and swallowed, so a failure shows
     * nothing.
     */
    static void pickPlaylistForSong(FolderBrowserFragment fragment, Song song) {
        try {
            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
            dialog.listener = new PlaylistPickListener(fragment, song, dialog);
            dialog.show(fragment.getChildFragmentManager(), "pick_playlist");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the fragment's whole songs list starting at position; skipped when the host was not a
     * MainActivity.
     */
    static void playSongsAt(FolderBrowserFragment fragment, int position) {
        try {
            if (fragment.activity != null) {
                fragment.activity.playSongs(fragment.songs, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the ringtone editor through an explicit EDIT intent in this app's package, with the
     * song path as data and the title, artist and album id as extras; request code 1.
     */
    static void openRingtoneEditor(FolderBrowserFragment fragment, Song song) {
        Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
        intent.putExtra("song_name", song.title);
        intent.putExtra("artist_name", song.artist);
        intent.putExtra("album_id", song.albumId);
        intent.setClassName(fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Same as pickPlaylistForSong, but the picker's listener receives the given list of songs.
     */
    static void pickPlaylistForSongs(FolderBrowserFragment fragment, List list) {
        try {
            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance();
            dialog.listener = new AddToPlaylistListener(fragment, list, dialog);
            dialog.show(fragment.getChildFragmentManager(), "pick_playlist");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment argument is unused; the result comes from the extension check alone.
     */
    static boolean fileIsAudio(FolderBrowserFragment fragment, File file) {
        return isAudioFile(file);
    }

    static boolean folderHasAudio(FolderBrowserFragment fragment, String folderPath) {
        return fragment.hasAudioInFolder(folderPath);
    }

    /**
     * The dialog reports through tagListener, which every tag dialog from this fragment shares.
     */
    static void showEditTagsDialog(FolderBrowserFragment fragment, Song song) {
        try {
            EditTagsDialog dialog = EditTagsDialog.newInstance(song);
            dialog.listener = fragment.tagListener;
            dialog.show(fragment.getChildFragmentManager(), "edit_tags");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the indeterminate loading dialog only when none is held, so repeated calls show a
     * single dialog; dismissProgress clears the field so the next call makes a new one.
     */
    static void showProgress(FolderBrowserFragment fragment) {
        if (fragment.progressDialog == null) {
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.loading), "", true);
            fragment.progressDialog.setCanceledOnTouchOutside(true);
        }
    }

    public static FolderBrowserFragment newInstance() {
        return new FolderBrowserFragment();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        itemStates = new HashMap<String, Boolean>();
        String tag = "EXTERNAL_ROOT_PATH";
        StringBuilder sb = new StringBuilder();
        sb.append(externalRoot);
        sb.append("");
        Log.d(tag, sb.toString());
        currentDir = null;
        // onAttach has already run, so activity is set here; currentDir is null, so the adapter
        // starts with an empty list.
        adapter = new FolderBrowserAdapter(activity, listAudioFiles(currentDir));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_folder_fragment, viewGroup, false);
        parentPathText = (TextView) view.findViewById(R.id.tv_parentPath);
        list = (RecyclerView) view.findViewById(R.id.browser_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.listener = new FolderClickListener(this);
        activity.backPressedHandler = new ParentFolderAction(this);
        adapter.optionListener = new ContextMenuActionListener(this);
        storageChooser = (LinearLayout) view.findViewById(R.id.ll_storage_choose);
        internalStorageButton = (LinearLayout) view.findViewById(R.id.ll_internal);
        sdcardButton = (LinearLayout) view.findViewById(R.id.ll_sdcard);
        folderView = (LinearLayout) view.findViewById(R.id.ll_folderview);
        if (hasStoragePermission(activity)) {
            storageChooser.setVisibility(View.VISIBLE);
        } else {
            storageChooser.setVisibility(View.GONE);
        }
        currentPath = StorageUtils.getExternalSdCardPath();
        if (currentPath != null) {
            try {
                // Keeps the part before /Android, e.g. /storage/X/Android/data becomes /storage/X.
                // Without /Android, indexOf gives -1, substring throws and the path becomes null,
                // which hides the SD card button.
                currentPath = currentPath.substring(0, currentPath.indexOf("/Android"));
            } catch (Exception e) {
                currentPath = null;
                e.printStackTrace();
            }
        }
        if (currentPath != null) {
            sdcardButton.setVisibility(View.VISIBLE);
        } else {
            sdcardButton.setVisibility(View.GONE);
        }
        internalStorageButton.setOnClickListener(new RootFolderClickListener(this));
        sdcardButton.setOnClickListener(new HomeFolderClickListener(this));
        return view;
    }

    /**
     * Returns an empty list for a null folder, without storage permission, when listFiles returns
     * null, or on any exception. Otherwise subfolders are kept only if MediaStore has music under
     * them, with one query per subfolder, and files only if they pass isAudioFile. The order
     * follows listFiles and is not sorted.
     */
    private ArrayList<File> listAudioFiles(File file) {
        ArrayList<File> arrayList;
        try {
            if (file == null) {
                arrayList = new ArrayList<File>();
                return arrayList;
            } else if (hasStoragePermission(activity)) {
                arrayList = new ArrayList<File>();
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        if (child.isDirectory()) {
                            try {
                                if (hasAudioInFolder(child.getAbsolutePath())) {
                                    arrayList.add(child);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (isAudioFile(child)) {
                            arrayList.add(child);
                        }
                    }
                }
                return arrayList;
            } else {
                arrayList = new ArrayList<File>();
                return arrayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        arrayList = new ArrayList<File>();
        return arrayList;
    }

    /**
     * Case-insensitive suffix test on the absolute path, lowercased with Locale.US so the device
     * locale can't change the result; e.g. Track.MP3 matches, while .m4a or .flac files do not.
     */
    static boolean isAudioFile(File file) {
        try {
            return file.getAbsolutePath().toLowerCase(Locale.US).endsWith(".ogg") || file.getAbsolutePath().toLowerCase(Locale.US).endsWith(".mp3") || file.getAbsolutePath().toLowerCase(Locale.US).endsWith(".mp4") || file.getAbsolutePath().toLowerCase(Locale.US).endsWith(".wav");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * restartLoader drops any running load with id 0 and starts a new one with the row position in
     * its args; without permission nothing is requested.
     */
    public final void refreshAt(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("key_current_pos", position);
            if (hasStoragePermission(activity)) {
                getLoaderManager().restartLoader(0, bundle, loaderCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like refreshAt, but also passes the tapped item's absolute path under key_item_path.
     */
    public final void refreshAtPath(int position, String itemPath) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("key_current_pos", position);
            bundle.putString("key_item_path", itemPath);
            if (hasStoragePermission(activity)) {
                getLoaderManager().restartLoader(0, bundle, loaderCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            loaderState = 0;
            if (hasStoragePermission(activity)) {
                // initLoader with null args reuses loader 0 if one already exists, for example
                // after a configuration change, instead of restarting it.
                getLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            loaderState = 0;
            if (currentDir != null) {
                parentPathText.setText(currentDir.getAbsolutePath());
            }
            if (hasStoragePermission(activity)) {
                // With permission, the chooser takes the folder view's place until a folder is
                // chosen. Without permission only the chooser is hidden, and the folder view keeps
                // its state.
                if (currentDir == null) {
                    storageChooser.setVisibility(View.VISIBLE);
                    folderView.setVisibility(View.GONE);
                } else {
                    storageChooser.setVisibility(View.GONE);
                    folderView.setVisibility(View.VISIBLE);
                }
            } else {
                storageChooser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        loaderState = -1;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the host is another Activity type.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    /**
     * Linear search by exact path. It returns 0 when nothing matches or an exception occurs, the
     * same as a match at the first element; e.g. paths [a, b, c] with c give 2, with z give 0.
     */
    static int indexOfPath(List<Song> list, String path) {
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).path.equals(path)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @SuppressLint("NewApi")
    private static boolean hasStoragePermission(Context context) {
        // Below Android 6.0 storage permission is granted at install time, so only newer versions
        // check it at runtime.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only updates the chooser's visibility from the current permission; no folder is listed
     * again.
     */
    @Override
    public final void reloadContent() {
        if (hasStoragePermission(activity)) {
            storageChooser.setVisibility(View.VISIBLE);
        } else {
            storageChooser.setVisibility(View.GONE);
        }
    }

    final void dismissProgress() {
        if (getActivity() != null) {
            // Once the activity is destroyed the method returns early, and progressDialog keeps
            // its reference.
            if (getActivity().isDestroyed()) {
                return;
            }
        }
        if (progressDialog != null) {
            // A dialog the user already hid is dropped too, so a later load shows a new one.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Updates the path label right away, then lists the folder asynchronously into the given
     * adapter; a null folder or missing permission does nothing.
     */
    void navigateTo(FolderBrowserAdapter folderBrowserAdapter, File file) {
        try {
            if (file != null) {
                if (hasStoragePermission(activity)) {
                    parentPathText.setText(file.getAbsolutePath());
                    new FileListTask(this, file, folderBrowserAdapter).execute(new Void[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when MediaStore has any music entry under the folder path.
     */
    private boolean hasAudioInFolder(String folderPath) {
        Cursor cursor;
        // The selection matches music rows whose file path starts with folderPath followed by a
        // slash, e.g. /sdcard/Music matches /sdcard/Music/a.mp3 and /sdcard/Music/Live/b.mp3 but
        // not /sdcard/Music2/c.mp3.
        StringBuilder sb = new StringBuilder();
        sb.append("is_music != 0 AND ");
        sb.append("_data");
        sb.append(" LIKE ?");
        String selection = sb.toString();
        // the folder path is passed as an argument so quotes in folder names stay literal
        String[] selectionArgs = new String[]{folderPath + "/%"};
        try {
            // Only the row count matters, so each row projects the constant 1.
            cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"1"}, selection, selectionArgs, null);
        } catch (Exception e) {
            // If the first query throws, for example because getActivity returns null once the
            // fragment is detached, it is retried with the activity saved in onAttach; a second
            // failure leaves the cursor null.
            try {
                cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"1"}, selection, selectionArgs, null);
            } catch (Exception e2) {
                e2.printStackTrace();
                cursor = null;
            }
            e.printStackTrace();
        }
        // A missing or empty cursor counts as no audio, and the cursor is closed before returning.
        boolean hasAudio = (cursor == null || cursor.getCount() == 0) ? false : true;
        if (cursor != null) {
            cursor.close();
        }
        return hasAudio;
    }

    @Override
    public final void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }
}
