package unnamed;

/**
 * Creates the animators FabBehavior runs.
 */
final class AnimatorFactory {
    /**
     * Each call returns a new instance, so no state is shared between animations.
     */
    static InsetsWrapper createAnimator() {
        return new InsetsWrapper();
    }
}
