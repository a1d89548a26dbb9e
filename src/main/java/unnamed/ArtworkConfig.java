package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bralaria.musicplayer.R;

/**
 * Options of the image loaders (the placeholder shown while loading or when no art exists), and
 * the cover file that the user chose per album, kept in the settings under "artwork_<albumId>".
 */
public final class ArtworkConfig {
    public final int placeholderResId;

    private ArtworkConfig(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public static ArtworkConfig forContext(Context context) {
        // The context is unused; every call gives the same placeholder.
        return new ArtworkConfig(R.drawable.default_artwork);
    }

    /** The user's cover path for the album, or null when none was chosen. */
    public static String getAlbumArtwork(Context context, long albumId) {
        // Key per album id, e.g. album 42 is stored as "artwork_42".
        return PreferenceManager.getDefaultSharedPreferences(context).getString("artwork_" + albumId, null);
    }

    /** Stores the cover path for the album; null or empty removes it. */
    public static void setAlbumArtwork(Context context, long albumId, String path) {
        // Removes the key rather than storing an empty path, so getAlbumArtwork then returns null.
        if (path == null || path.length() == 0) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove("artwork_" + albumId).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("artwork_" + albumId, path).apply();
        }
    }
}
