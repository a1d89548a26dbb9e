package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar.SnackbarLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.List;

/**
 * Keeps a floating action button clear of snackbars and shows or hides it as its anchored app bar
 * scrolls.
 */
public final class FabBehavior extends CoordinatorLayout.Behavior {
    private static final boolean ANIMATIONS_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private InsetsWrapper animator;
    private Rect tempRect;
    // The library keeps these privately: scratch rects, the shadow padding and whether this behavior hid the button.
    private final Rect childRect = new Rect(), dependencyRect = new Rect(), shadowRect = new Rect();
    private boolean autoHidden;
    private float translationY;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View childView, int layoutDirection) {
        final FloatingActionButton child = (FloatingActionButton) childView;
        final List<View> dependencies = parent.getDependencies(child);
        // Stops at the first app bar that actually matches the button's anchor.
        for (int i = 0, count = dependencies.size(); i < count; i++) {
            final View dependency = dependencies.get(i);
            if (dependency instanceof AppBarLayout &&
                    updateFabVisibility(parent, (AppBarLayout) dependency, child)) {
                break;
            }
        }

        // Now let the CoordinatorLayout lay out the FAB
        parent.onLayoutChild(child, layoutDirection);

        // Now offset it if needed
        Rect rect = child.getContentRect(shadowRect) ? new Rect(shadowRect.left, shadowRect.top, child.getWidth() - shadowRect.right, child.getHeight() - shadowRect.bottom) : null;
        // A non-null rect with a positive center means the button has shadow padding that can be
        // pushed past the parent edge.
        if (rect != null && rect.centerX() > 0 && rect.centerY() > 0) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child
                    .getLayoutParams();

            int offsetTB = 0, offsetLR = 0;

            // Shifting by the padding width lets the visible button, rather than its shadow, line
            // up with the margin.
            if (child.getRight() >= parent.getWidth() - lp.rightMargin) {
                // If we're near the right edge, shift to the left
                offsetLR = rect.right;
            } else if (child.getLeft() <= lp.leftMargin) {
                // If we're near the left edge, shift to the right
                offsetLR = -rect.left;
            }
            if (child.getBottom() >= parent.getBottom() - lp.bottomMargin) {
                // If we're near the bottom edge, shift up
                offsetTB = rect.bottom;
            } else if (child.getTop() <= lp.topMargin) {
                // If we're near the top edge, shift down
                offsetTB = -rect.top;
            }

            child.offsetTopAndBottom(offsetTB);
            child.offsetLeftAndRight(offsetLR);
        }

        return true;
    }

    /**
     * Snackbars only become dependencies on Honeycomb and above, since translation animations need
     * that API level.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View childView,
                                   View dependency) {
        // We depend on SnackbarLayouts on Honeycomb and later
        return ANIMATIONS_SUPPORTED && dependency instanceof SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View childView,
                                          View dependency) {
        final FloatingActionButton child = (FloatingActionButton) childView;
        if (dependency instanceof SnackbarLayout) {
            // Zero means no lift; each overlapping snackbar can only lower this value, so the
            // largest lift wins.
            float translationY = 0.0F;

            final List<View> children = parent.getDependencies(child);
            for (int i = 0, count = children.size(); i < count; i++) {
                final View view = children.get(i);
                if (view instanceof SnackbarLayout) {
                    boolean intersect = false;
                    if (child.getVisibility() == View.VISIBLE && view.getVisibility() == View.VISIBLE) {
                        Rect fabRect = childRect;
                        RectHelper.getDescendantRect(parent, child, fabRect);

                        Rect snackbarRect = dependencyRect;
                        RectHelper.getDescendantRect(parent, view, snackbarRect);

                        intersect = fabRect.left <= snackbarRect.right &&
                                fabRect.top <= snackbarRect.bottom &&
                                fabRect.right >= snackbarRect.left &&
                                fabRect.bottom >= snackbarRect.top;
                    }
                    if (intersect) {
                        // If the fab and snackbar intersect, move up by the snackbar's height
                        translationY = Math.min(translationY,
                                ViewCompat.getTranslationY(view) - view.getHeight());
                    }
                }
            }

            // Compares against the last applied target, so layout passes with an unchanged target
            // do nothing.
            if (this.translationY != translationY) {
                final float currentTranslationY = ViewCompat.getTranslationY(child);
                // Cancelling first lets the new move start from the button's current position
                // instead of racing the old one.
                if (animator != null && animator.impl.isRunning()) {
                    animator.impl.cancel();
                }

                // Only moves larger than two thirds of the button's height are animated; for a 56
                // px button that threshold is about 37 px, and smaller moves snap.
                if (child.isShown()
                        && Math.abs(currentTranslationY - translationY) > (child.getHeight() * 0.667f)) {
                    // We're currently shown and our change in translationY is more than
                    // 66.7% of our height. Animate!
                    if (animator == null) {
                        animator = AnimatorFactory.createAnimator();
                        animator.setInterpolator(Interpolators.DEFAULT);
                        animator.setUpdateListener(new FabAnimatorListener(this, child));
                    }

                    animator.setFloatValues(currentTranslationY, translationY);
                    animator.impl.start();
                } else {
                    // Snap to the new position
                    ViewCompat.setTranslationY(child, translationY);
                }
                this.translationY = translationY;
            }
        } else if (dependency instanceof AppBarLayout) {
            // If we're depending on an AppBarLayout we will show/hide it
            // automatically
            // if the FAB is anchored to the AppBarLayout
            updateFabVisibility(parent, (AppBarLayout) dependency, child);
        }
        // Returns false because the dependency change never alters this view's size or position
        // through layout; only its translation changes.
        return false;
    }

    /**
     * Returns true only when the button is anchored to this app bar and its visibility was handled
     * here.
     */
    private boolean updateFabVisibility(CoordinatorLayout parent, AppBarLayout appBarLayout,
                                        FloatingActionButton child) {
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (lp.getAnchorId() != appBarLayout.getId()) {
            // The anchor ID doesn't match the dependency, so we won't
            // automatically
            // show/hide the FAB
            return false;
        }

        if (child.getVisibility() != View.VISIBLE && !autoHidden) {
            // The view isn't set to be visible so skip changing its visibility
            return false;
        }

        if (tempRect == null) {
            tempRect = new Rect();
        }

        // First, let's get the visible rect of the dependency
        final Rect rect = tempRect;
        RectHelper.getDescendantRect(parent, appBarLayout, rect);

        // The button hides once the app bar's bottom falls to or below the threshold height.
        if (rect.bottom <= getMinimumHeightForVisibleOverlappingContent(appBarLayout)) {
            // If the anchor's bottom is below the seam, we'll animate our FAB
            // out
            child.hide();
            autoHidden = true;
        } else {
            // Else, we'll animate our FAB back in
            child.show();
            autoHidden = false;
        }
        return true;
    }

    private int getMinimumHeightForVisibleOverlappingContent(AppBarLayout appBarLayout) {
        final int topInset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ViewCompat.getFitsSystemWindows(appBarLayout) && appBarLayout.getRootWindowInsets() != null ? appBarLayout.getRootWindowInsets().getSystemWindowInsetTop() : 0;
        final int minHeight = ViewCompat.getMinimumHeight(appBarLayout);

        // For example, a 24 px top inset with a 56 px minimum height gives a threshold of 136.
        if (minHeight != 0) {
            // If this layout sets a minimum height, double it as we'll anchor
            // around that
            return topInset + minHeight * 2;
        }

        final int childCount = appBarLayout.getChildCount();
        // Falls back to twice the last child's minimum height; with no children the threshold is
        // 0, so the button never hides.
        return childCount >= 1 ? ViewCompat.getMinimumHeight(appBarLayout.getChildAt(childCount - 1)) *
                2 + topInset : 0;
    }
}
