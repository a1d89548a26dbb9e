package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * The floating action button's translation animator (FabBehavior): a framework ValueAnimator in
 * impl, with the setters the behavior calls.
 */
final class InsetsWrapper {
    final ValueAnimator impl = new ValueAnimator();

    void setInterpolator(TimeInterpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Adds a listener rather than replacing one; listeners added by earlier calls stay registered
     * on impl.
     */
    void setUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        impl.addUpdateListener(listener);
    }

    /**
     * Replaces the animated range; the values are the button's translation at start and end.
     */
    void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }
}
