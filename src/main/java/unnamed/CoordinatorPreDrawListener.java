package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.ViewTreeObserver;

/**
 * Pre-draw hook that calls a(false) on the layout before each frame.
 */
public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private CoordinatorLayout layout;

    public CoordinatorPreDrawListener(CoordinatorLayout relativeLayout)
    {
        this.layout = relativeLayout;
    }

    @Override
    public final boolean onPreDraw() {
        this.layout.a(false);
        // Returning true lets the frame draw.
        return true;
    }
}
