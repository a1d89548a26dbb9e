package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.ViewTreeObserver;

/**
 * Pre-draw hook that lets the layout's dependent views react to their dependencies before each frame.
 */
public final class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private CoordinatorLayout layout;

    public CoordinatorPreDrawListener(CoordinatorLayout coordinatorLayout)
    {
        this.layout = coordinatorLayout;
    }

    @Override
    public final boolean onPreDraw() {
        for (int i = 0; i < layout.getChildCount(); i++) layout.dispatchDependentViewsChanged(layout.getChildAt(i));
        // Returning true lets the frame draw.
        return true;
    }
}
