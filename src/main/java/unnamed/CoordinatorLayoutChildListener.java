/*
 * Listens for child views being added to or removed from a CoordinatorLayout and passes each event
 * on to userListener when one is set. On removal it first walks the layout's current children
 * after the removed one, then forwards the event.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards hierarchy changes to the user's listener.
 */
public final class CoordinatorLayoutChildListener
        implements
        android.view.ViewGroup.OnHierarchyChangeListener {
    private CoordinatorLayout layout;
    // The listener a user set on the layout, which the library keeps privately.
    ViewGroup.OnHierarchyChangeListener userListener;

    private CoordinatorLayoutChildListener(CoordinatorLayout coordinatorlayout) {
        layout = coordinatorlayout;
    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable.
     */
    public CoordinatorLayoutChildListener(CoordinatorLayout coordinatorlayout,
                                          byte unused) {
        this(coordinatorlayout);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (userListener != null)
            userListener.onChildViewAdded(parent, child);
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        CoordinatorLayout coordinatorLayout = layout;
        boolean started = false;

        int i = 0;
        // Visits the children that follow the removed one
        for (int count = coordinatorLayout.getChildCount(); i < count; i++) {
            final View view = coordinatorLayout.getChildAt(i);
            if (view == child) {
                started = true;
            } else if (started) {
                view.getLayoutParams();
            }
        }

        // The user listener is called after the walk over the children, not before it.
        if (userListener != null)
            userListener.onChildViewRemoved(parent, child);
    }

}
