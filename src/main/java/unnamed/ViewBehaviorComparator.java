package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import java.util.Comparator;

/**
 * Orders CoordinatorLayout children so a view comes after the views it depends on.
 */
public final class ViewBehaviorComparator implements Comparator {
    private CoordinatorLayout layout;

    public ViewBehaviorComparator(CoordinatorLayout c) {
        layout = c;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        View child1 = (View) obj1;
        View child2 = (View) obj2;
        if (child1 == child2) {
            return 0;
        } else if (((BehaviorLayoutParams) child1.getLayoutParams()).dependsOn(layout, child1, child2)) {
            return 1;
        } else {
            BehaviorLayoutParams lp = (BehaviorLayoutParams) child2.getLayoutParams();
            // Views without a dependency either way count as equal and keep their order.
            return lp.dependsOn(layout, child2, child1) ? -1 : 0;
        }

    }
}
