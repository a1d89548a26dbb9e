package unnamed;

/**
 * Start and end of a view animation run by ViewAnimatorCompat; the end also comes after a cancel.
 */
public interface ViewAnimationCallback {
    void onTransitionStart(Transition transition);

    void onTransitionEnd(Transition transition);
}
