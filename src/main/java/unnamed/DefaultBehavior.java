package unnamed;

import android.support.design.widget.CoordinatorLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names a CoordinatorLayout.Behavior class; runtime retention lets reflection read it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultBehavior {
   Class<? extends CoordinatorLayout.Behavior> behavior();
}
