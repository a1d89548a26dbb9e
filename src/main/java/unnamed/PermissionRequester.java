package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the user for runtime permissions; the context must be an Activity.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void request(Context context, String[] permissions, int requestCode, int unused) {
        // The cast throws ClassCastException for a context that is not an Activity. The fourth
        // argument is ignored.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }
}
