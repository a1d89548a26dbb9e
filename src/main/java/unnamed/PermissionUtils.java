package unnamed;

/**
 * Second name of MusicUtils.
 */
public final class PermissionUtils extends MusicUtils {

    /**
     * Private constructor: the class only gives MusicUtils's static helpers a second name.
     */
    private PermissionUtils() {
    }
}
