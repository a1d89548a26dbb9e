package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards hierarchy changes to the listener held by CoordinatorLayout.a.
 */
public final class CoordinatorLayoutChildListener
        implements
        android.view.ViewGroup.OnHierarchyChangeListener {
    private CoordinatorLayout layout;

    private CoordinatorLayoutChildListener(CoordinatorLayout coordinatorlayout) {
        layout = coordinatorlayout;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor.
     */
    public CoordinatorLayoutChildListener(CoordinatorLayout coordinatorlayout,
                                          byte byte0) {
        this(coordinatorlayout);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (CoordinatorLayout.a(layout) != null)
            CoordinatorLayout.a(layout).onChildViewAdded(parent, child);
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        CoordinatorLayout myself = layout;
        boolean started = false;

        int i = 0;
        // Visits the children that follow the removed one
        for (int count = myself.a_3.size(); i < count; i++) {
            final View view = myself.a_3.get(i);
            if (view == child) {
                started = true;
            } else if (started) {
                view.getLayoutParams();
            }
        }

        // Checked on each call because the forwarded listener may be null.
        if (CoordinatorLayout.a(layout) != null)
            CoordinatorLayout.a(layout).onChildViewRemoved(parent, child);
    }

}
