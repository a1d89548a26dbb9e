/*
 * Orders CoordinatorLayout children for sorting, so that a child that depends on another one sorts
 * after it. A dependency is either an anchor found within the other view or the child's behavior
 * reporting that its layout depends on it.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import java.util.Comparator;

public final class ViewBehaviorComparator implements Comparator {
    private CoordinatorLayout layout;

    public ViewBehaviorComparator(CoordinatorLayout coordinatorLayout) {
        layout = coordinatorLayout;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        View child1 = (View) obj1;
        View child2 = (View) obj2;
        if (child1 == child2) {
            return 0;
        } else if (dependsOn((CoordinatorLayout.LayoutParams) child1.getLayoutParams(), child1, child2)) {
            // child1 depends on child2, so child1 is ordered after it.
            return 1;
        } else {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child2.getLayoutParams();
            // Only the reverse dependency is checked now. Views with no dependency in either
            // direction compare as equal.
            return dependsOn(lp, child2, child1) ? -1 : 0;
        }

    }

    // The library's LayoutParams.dependsOn is package-private: anchored to the dependency, or its behavior depends on it.
    private boolean dependsOn(CoordinatorLayout.LayoutParams lp, View child, View dependency) {
        // findViewById also matches the dependency view itself, so anchoring to the view or to any
        // of its descendants counts.
        return (lp.getAnchorId() != View.NO_ID && dependency.findViewById(lp.getAnchorId()) != null)
                || (lp.getBehavior() != null && lp.getBehavior().layoutDependsOn(layout, child, dependency));
    }
}
