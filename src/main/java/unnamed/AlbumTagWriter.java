/*
 * Forwards to ArtworkConfig.forContext; the private constructor keeps it from being instantiated.
 */
package unnamed;

import android.content.Context;

/**
 * Second name of ArtworkConfig.forContext.
 */
public final class AlbumTagWriter {

    private AlbumTagWriter() {
    }

    public static ArtworkConfig artworkConfig(Context context) {
        return ArtworkConfig.forContext(context);
    }
}
