package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Keeps the window insets for the collapsing toolbar, relays it out and consumes them.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    private CollapsingToolbarLayout layout;
    // The last insets, which the library keeps privately.
    WindowInsetsCompat lastInsets;

    public InsetsListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.layout = collapsingToolbarLayout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        lastInsets = insets;
        layout.requestLayout();
        return insets.consumeSystemWindowInsets();
    }
}
