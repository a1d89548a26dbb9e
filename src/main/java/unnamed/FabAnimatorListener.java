/*
 * An animator update listener that copies each animated value to the button's translationY, so the
 * button follows the animation frame by frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;

/**
 * Moves the button to each animated translationY value of FabBehavior's animator.
 */
final class FabAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final FloatingActionButton fab;

    FabAnimatorListener(FabBehavior behavior, FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects an animator built over float values; an int-valued animator would throw
        // ClassCastException here.
        ViewCompat.setTranslationY(fab, (Float) animation.getAnimatedValue());
    }
}
