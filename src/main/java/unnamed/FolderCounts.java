/*
 * Two tallies that countItems fills for one folder, both starting at zero.
 */
package unnamed;

final class FolderCounts {
    public int directories;

    public int mediaFiles;

    public FolderCounts(FolderBrowserAdapter adapter) {
        directories = 0;
        mediaFiles = 0;
    }
}
