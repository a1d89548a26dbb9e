package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Passes window insets through to the collapsing toolbar's a method for the given layout.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    private CollapsingToolbarLayout layout;

    public InsetsListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.layout = collapsingToolbarLayout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return CollapsingToolbarLayout.a(layout, insets);
    }
}
