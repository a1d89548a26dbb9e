/*
 * Holds one fast-out-slow-in interpolator instance that FabBehavior's animations share.
 */
package unnamed;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolators of FabBehavior's animations.
 */
final class Interpolators {
    static final Interpolator DEFAULT = new FastOutSlowInInterpolator();
}
