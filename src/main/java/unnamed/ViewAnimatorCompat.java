package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Chainable fade of a view over its ViewPropertyAnimator, telling a ViewAnimationCallback when the
 * animation starts and, once, when it ends or is cancelled.
 */
public final class ViewAnimatorCompat {
    private final ViewPropertyAnimator animator;

    private ViewAnimatorCompat(View view) {
        animator = view.animate();
        animator.setListener(null);
    }

    public static ViewAnimatorCompat animate(View view) {
        return new ViewAnimatorCompat(view);
    }

    public ViewAnimatorCompat alpha(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public ViewAnimatorCompat setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewAnimatorCompat setListener(final ViewAnimationCallback callback) {
        if (callback == null) {
            animator.setListener(null);
            return this;
        }
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onTransitionStart(null);
            }

            // Also called after onAnimationCancel, so a cancelled fade ends exactly once.
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onTransitionEnd(null);
            }
        });
        return this;
    }

    public void start() {
        animator.start();
    }
}
