package unnamed;

/**
 * The transition handed to a ViewAnimationCallback; the fades pass none (null).
 */
public class Transition {
}
