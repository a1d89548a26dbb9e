/*
 * Runs when a song deletion is confirmed. It clears loaderState, deletes the song through the
 * activity, then relists the current directory under loadLock so the list reflects the deletion.
 */
package unnamed;

final class DeleteConfirmListener3 implements ConfirmListener {

    private Song song;
    private FileLoaderCallbacks loaderCallbacks;

    DeleteConfirmListener3(FileLoaderCallbacks loaderCallbacks, Song song) {
        this.loaderCallbacks = loaderCallbacks;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        // 0 matches no action in onLoadFinished, so a later load does not repeat the delete.
        this.loaderCallbacks.fragment.loaderState = 0;
        this.loaderCallbacks.fragment.activity.deleteSong(this.song);

        synchronized (FolderBrowserFragment.loadLock) {
            this.loaderCallbacks.fragment.navigateTo(this.loaderCallbacks.fragment.adapter, this.loaderCallbacks.fragment.currentDir);
        }
    }
}
