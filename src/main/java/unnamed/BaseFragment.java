/*
 * Fragment base requiring subclasses to reload their content on demand.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void reloadContent();
}
