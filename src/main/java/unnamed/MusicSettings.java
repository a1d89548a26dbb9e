/*
 * Wraps the default SharedPreferences in one process-wide instance, so init must run before
 * getInstance, which returns null until then. The typed getters read straight through and fall
 * back to their default when a key is unset; the sort getters default to key columns in ascending
 * order. Each putter opens an editor and calls apply, so later reads see the value at once while
 * the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings: one store, the default SharedPreferences. The sort orders are MediaStore
 * columns that the loaders use in ORDER BY.
 */
public class MusicSettings {
    /**
     * Set only by init; calling init again replaces it with a new wrapper over the same default
     * store.
     */
    private static MusicSettings instance;
    final SharedPreferences prefs;

    /**
     * Package-visible so Preferences can wrap the same SharedPreferences object.
     */
    MusicSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context) {
        instance = new MusicSettings(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static MusicSettings getInstance() {
        return instance;
    }

    public String getSongSortOrder() {
        return getString("song_sort_order", "title_key");
    }

    public boolean isSongSortAscending() {
        return getBoolean("song_sort_ascending", true);
    }

    public String getAlbumSortOrder() {
        return getString("album_sort_order", "album_key");
    }

    public boolean isAlbumSortAscending() {
        return getBoolean("album_sort_ascending", true);
    }

    public String getArtistSortOrder() {
        return getString("artist_sort_order", "artist_key");
    }

    public boolean isArtistSortAscending() {
        return getBoolean("artist_sort_ascending", true);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
