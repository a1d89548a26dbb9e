/*
 * Orders views by descending Z, so sorting a list puts the topmost view at index 0.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.Comparator;

public final class ViewZComparator implements Comparator {


    @Override
    public final int compare(Object first, Object second) {

        View firstView = (View) first;
        View secondView = (View) second;
        // Example: Z values 4 and 2 compare as -1, so the view at 4 sorts first; equal values give
        // 0.
        float firstZ = ViewCompat.getZ(firstView);
        float secondZ = ViewCompat.getZ(secondView);

        // Higher Z comes first
        return firstZ > secondZ ? -1 : (firstZ < secondZ ? 1 : 0);
    }
}
