package unnamed;

/**
 * ViewAnimationCallback with empty bodies, for subclasses that override what they need.
 */
public abstract class TransitionListener implements ViewAnimationCallback {

    public TransitionListener() {
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }
}
