/*
 * Receives a chosen row option; folder rows send position -1 and a null path.
 */
package unnamed;

public interface FolderOptionListener {
    void onOptionSelected(final String option, int position, String parent,
                          String path);
}
