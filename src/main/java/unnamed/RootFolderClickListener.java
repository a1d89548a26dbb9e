/*
 * Opens the folder browser at the external storage root. It stores externalRoot as lastFolderPath,
 * sets currentDir, lists that directory under loadLock, then swaps the storage chooser for the
 * folder view.
 */
package unnamed;

import android.view.View;

import java.io.File;

final class RootFolderClickListener implements View.OnClickListener {

    private FolderBrowserFragment fragment;

    RootFolderClickListener(FolderBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FolderBrowserFragment fragment = this.fragment;

        try {
            // lastFolderPath is also the folder that FileLoaderCallbacks loads songs from for
            // context-menu actions.
            fragment.lastFolderPath = FolderBrowserFragment.externalRoot;
            fragment.currentDir = new File(fragment.lastFolderPath);

            synchronized (FolderBrowserFragment.loadLock) {
                fragment.navigateTo(fragment.adapter, fragment.currentDir);
            }

            fragment.storageChooser.setVisibility(View.GONE);
            fragment.folderView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
