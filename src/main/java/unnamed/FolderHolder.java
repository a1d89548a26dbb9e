/*
 * Empty holder whose constructor takes the folder browser fragment but keeps no reference to it.
 */
package unnamed;

final class FolderHolder {

    FolderHolder(FolderBrowserFragment fragment) {
        super();
    }

}
