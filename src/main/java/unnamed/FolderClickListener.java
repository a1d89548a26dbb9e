/*
 * Handles taps in the folder list. Position 0 triggers the activity's back press, and a directory
 * becomes currentDir and is listed. A file records its parent folder, sets loaderState to 1 and
 * restarts the loader with its position and path.
 */
package unnamed;

import android.view.View;

import java.io.File;

final class FolderClickListener implements OnItemClickListener {
    private FolderBrowserFragment fragment;

    FolderClickListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onItemClick(int i, View view) {
        if (i == 0) {
            fragment.activity.onBackPressed();
            return;
        }
        try {
            File file = fragment.adapter.getFile(i);
            if (file.isDirectory()) {
                fragment.currentDir = file;
                // The lock covers only starting FileListTask, not the listing it runs.
                synchronized (FolderBrowserFragment.loadLock) {
                    fragment.navigateTo(fragment.adapter, fragment.currentDir);
                }
                return;
            }
            String absolutePath = file.getAbsolutePath();
            fragment.lastFolderPath = file.getParent();
            fragment.loaderState = 1;
            fragment.refreshAtPath(i, absolutePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
