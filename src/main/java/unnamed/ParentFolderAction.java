/*
 * Handles up-navigation in the folder browser. Inside the external storage root it climbs one
 * folder at a time until the root itself is reached; elsewhere it climbs until currentPath is
 * reached. At the stopping point it first leaves the folder view for the storage chooser, and only
 * when the folder view is already hidden does it ask the activity to go back.
 */
package unnamed;

import android.view.View;

final class ParentFolderAction implements UpNavigable {

    private FolderBrowserFragment fragment;

    ParentFolderAction(FolderBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void navigateUp() {
        FolderBrowserFragment fragment = this.fragment;

        boolean enabled;

        try {
            if (fragment.currentDir == null) {
                fragment.activity.navigateBack();
            }

            // Example: with externalRoot R, currentDir R/Music moves up to R, and at R itself
            // climbing stops.
            if (fragment.currentDir.getAbsolutePath().startsWith(FolderBrowserFragment.externalRoot)) {
                enabled = FolderBrowserFragment.externalRoot.equals(fragment.currentDir.getAbsolutePath());
                if (!enabled && fragment.currentDir.getParentFile() != null) {
                    fragment.currentDir = fragment.currentDir.getParentFile();

                    synchronized (FolderBrowserFragment.loadLock) {
                        fragment.navigateTo(fragment.adapter, fragment.currentDir);
                    }

                } else if (fragment.folderView.getVisibility() == View.VISIBLE) {
                    // Clearing currentDir marks that no folder is open while the storage chooser
                    // is shown.
                    fragment.currentDir = null;
                    fragment.folderView.setVisibility(View.GONE);
                    fragment.storageChooser.setVisibility(View.VISIBLE);
                } else {
                    fragment.activity.navigateBack();
                }

            } else if (fragment.currentPath != null && !fragment.currentPath.equals(fragment.currentDir.getAbsolutePath())
                    && fragment.currentDir.getParentFile() != null) {
                // Outside the external root, climbing stops once currentDir equals currentPath,
                // the folder that the home button opens.
                fragment.currentDir = fragment.currentDir.getParentFile();

                synchronized (FolderBrowserFragment.loadLock) {
                    fragment.navigateTo(fragment.adapter, fragment.currentDir);
                }
            } else if (fragment.folderView.getVisibility() == View.VISIBLE) {
                fragment.currentDir = null;
                fragment.folderView.setVisibility(View.GONE);
                fragment.storageChooser.setVisibility(View.VISIBLE);
            } else {
                fragment.activity.navigateBack();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
