package unnamed;

import java.io.File;

import com.bralaria.musicplayer.PlayerApplication;

/**
 * Finds the removable SD card.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The app's files folder on the second external volume (the SD card), or null when there is
     * none.
     */
    public static String getExternalSdCardPath() {
        File[] dirs = PlayerApplication.getAppContext().getExternalFilesDirs(null);
        // Entry 0 is the primary storage. A null entry means that volume is not available.
        if (dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        return dirs[1].getAbsolutePath();
    }
}
