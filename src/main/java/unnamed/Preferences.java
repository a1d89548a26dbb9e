package unnamed;

/**
 * Second name of MusicSettings, over the same store.
 */
public final class Preferences extends MusicSettings {

    private Preferences(MusicSettings settings) {
        super(settings.prefs);
    }

    public static Preferences getInstance() {
        // Makes a new wrapper on each call over the store loaded by init. Throws
        // NullPointerException if MusicSettings.init has not run.
        return new Preferences(MusicSettings.getInstance());
    }
}
