package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rectangle of a descendant view in an ancestor's coordinates.
 */
final class RectHelper {
    static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        // Starts in the descendant's own coordinates, its scroll included; the next call shifts it
        // into parent's.
        descendant.getDrawingRect(out);
        parent.offsetDescendantRectToMyCoords(descendant, out);
    }
}
