/*
 * Lists one folder's entries in a RecyclerView with an extra first row leading back to the parent
 * folder, so row n shows files[n - 1]. For a subfolder row it counts visible audio files and
 * subfolders holding music known to MediaStore and writes a summary label. For a file row it shows
 * the MediaStore title when one matches the path. Every row except the back row gets a fresh
 * options spinner whose picks go through a FolderOptionSelectListener to optionListener.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FolderBrowserAdapter extends HeaderAwareAdapter {

    /**
     * Stored as given, not copied, so changes made by the caller show up at the next bind.
     */
    public ArrayList<File> files;
    /**
     * Only read on the back row, where it follows three dots; a null value prints there as the
     * text null.
     */
    public String currentPath;
    public FolderOptionListener optionListener;
    private Activity activity;

    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_row_item, parent, false);

        return new FolderViewHolder(this, view);
    }

    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder,
                                            final int position) {
        final FolderViewHolder viewHolder = (FolderViewHolder) holder;
        // Position 0 is the entry leading back to the parent folder
        if (position == 0) {
            viewHolder.fileName.setText("..." + currentPath);
            viewHolder.fileType.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.ic_folder_back));

            // Holders are recycled between the back row and file rows, so the back row hides the
            // spinner and count here and the other rows show them again below.
            viewHolder.presetsSpinner.setVisibility(View.GONE);
            viewHolder.fileCount.setVisibility(View.GONE);
        } else {

            viewHolder.presetsSpinner.setVisibility(View.VISIBLE);
            viewHolder.fileCount.setVisibility(View.VISIBLE);

            File file = getFile(position);

            viewHolder.fileName.setText(file.getName());

            if (file.isDirectory()) {

                FolderCounts counts = countItems(file);

                String label = "";

                // Example: 2 subfolders and 1 media file give "2 " plus the subfolders string,
                // then ", ", then "1 " plus the singular mediaFile string.
                if (counts.directories == 0 && counts.mediaFiles == 0) {

                    label = activity.getString(R.string.directoryIsEmpty);
                } else {
                    if (counts.directories > 0) {
                        label = counts.directories
                                + " "
                                + activity
                                .getString(counts.directories > 1 ? R.string.subfolders
                                        : R.string.subfolder);
                    }

                    if (counts.directories > 0 && counts.mediaFiles > 0) {
                        label += ", ";
                    }

                    if (counts.mediaFiles > 0) {
                        label += counts.mediaFiles
                                + " "
                                + activity
                                .getString(counts.mediaFiles > 1 ? R.string.mediaFiles
                                        : R.string.mediaFile);
                    }
                }

                viewHolder.fileCount.setText(label);
                viewHolder.fileCount.setVisibility(View.VISIBLE);
            } else {

                // File rows hide the count; the name stays the file name unless MediaStore has a
                // song at that exact absolute path, whose title then replaces it.
                viewHolder.fileCount.setVisibility(View.GONE);
                Song song = MediaStoreSongDao.getInstance(activity)
                        .getSongByPath(file.getAbsolutePath());
                if (song != null) {

                    viewHolder.fileName.setText(song.title);

                }
            }
            // Load icon
            if (file.isDirectory()) {
                viewHolder.fileType.setImageResource(R.drawable.ic_folder);
            } else {
                viewHolder.fileType
                        .setImageResource(R.drawable.ic_song_unknown);
            }
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
            // remove calls below would throw on it.
            List list = new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(R.array.folders_option)));

            // Folders only get the first two options
            if (file.isDirectory()) {
                // Removed from the highest index down so earlier indexes do not shift; needs the
                // eight entries of folders_option.
                list.remove(7);
                list.remove(6);
                list.remove(5);
                list.remove(4);
                list.remove(3);
                list.remove(2);
            }

            // The same list goes to the spinner adapter and to the listener, so the index picked
            // in one names the same option in the other.
            SpinnerAdapter dataAdapter = new SpinnerAdapter(activity, R.layout.item_spinner_equalizer, list);

            viewHolder.presetsSpinner.setAdapter(dataAdapter);

            // The listener captures this row's file, option list and position; a later bind of the
            // holder installs a new spinner adapter and listener.
            dataAdapter.itemActionListener = new FolderOptionSelectListener(this, viewHolder, file, list, position);

        }

    }

    public FolderBrowserAdapter(Activity activity, ArrayList<File> files) {
        this.activity = activity;
        this.files = files;
    }

    public final File getFile(int position) {
        File file;

        try {
            // Shifts past the back row: position 1 reads files[0]. Position 0 gives index -1,
            // which throws and is answered with files[0]; with an empty files list that fallback
            // throws as well.
            file = files.get(position - 1);
        } catch (Exception e) {
            file = files.get(0);
        }

        return file;
    }

    private FolderCounts countItems(File root) {
        File[] files = root.listFiles();
        final FolderCounts result = new FolderCounts(this);

        // listFiles returns null when root is not a directory or cannot be read, and both counts
        // then stay 0.
        if (files != null && files.length > 0) {
            for (final File file : files) {
                // Hidden entries are skipped; a file counts as media only by an mp3, wav or ogg
                // ending in any letter case, and a subfolder counts only when hasMediaIn finds
                // music under it.
                if (!file.isHidden()) {
                    if (file.isFile()
                            && (file.getName().toLowerCase().endsWith(".mp3")
                            || file.getName().toLowerCase()
                            .endsWith(".wav") || file
                            .getName().toLowerCase().endsWith(".ogg"))) {
                        result.mediaFiles++;
                    } else if (file.isDirectory()
                            && hasMediaIn(file.getAbsolutePath())) {
                        result.directories++;
                    }
                }
            }
        }

        return result;
    }

    private boolean hasMediaIn(String path) {
        // Matches MediaStore rows flagged as music whose DATA path starts with the given path, so
        // files in deeper subfolders count too; the constant projection is enough because only the
        // row count is read.
        final String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND "
                + MediaStore.Audio.Media.DATA + " LIKE ?";
        final String[] selectionArgs = new String[]{path + "%"};
        final String[] projection = new String[]{1 + ""};

        Cursor cursor;

        try {
            cursor = activity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, null);
        } catch (Exception e) {
            // A failed query is tried once more; if that also fails the cursor stays null and the
            // result is false.
            try {
                cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            } catch (Exception ex) {
                ex.printStackTrace();
                cursor = null;
            }
            e.printStackTrace();
        }

        boolean hasMedia = cursor != null && cursor.getCount() != 0;

        if (cursor != null) {
            cursor.close();
        }

        return hasMedia;
    }

    // One extra row for the parent folder entry
    @Override
    public final int getContentCount() {
        return files.size() + 1;
    }

}
