/*
 * Gives ActivityHelper's static helpers a second class name and adds showFragment, which passes
 * its arguments unchanged to showFragmentWithTransition.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.View;

/**
 * Second name of ActivityHelper (its playlist helpers), plus showFragment.
 */
public final class BitmapDecoder extends ActivityHelper {

    /**
     * The private constructor means the class is used only through static methods.
     */
    private BitmapDecoder() {
    }

    @SafeVarargs
    public static void showFragment(FragmentActivity activity, Fragment current, Fragment next, Pair<View, String>... shared) {
        showFragmentWithTransition(activity, current, next, shared);
    }
}
