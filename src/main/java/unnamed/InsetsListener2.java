package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Keeps the window insets for a CoordinatorLayout and relays it out.
 */
public final class InsetsListener2 implements OnApplyWindowInsetsListener {

   private CoordinatorLayout coordinatorLayout;
   // The last insets, which the library keeps privately.
   WindowInsetsCompat lastInsets;

   private InsetsListener2(CoordinatorLayout coordinatorLayout) {
      this.coordinatorLayout = coordinatorLayout;
   }

   /**
    * The byte argument is ignored; it only separates this constructor from the private one.
    */
   public InsetsListener2(CoordinatorLayout coordinatorLayout, byte unused) {
      this(coordinatorLayout);
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      lastInsets = insets;
      coordinatorLayout.requestLayout();
      return insets;
   }

}
