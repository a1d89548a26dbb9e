package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

/**
 * The toolbar's drawer button for MainActivity's drawer: the start-edge drawer (the given
 * gravities) opens and closes on a tap, and the icon follows it.
 */
final class DrawerToggle extends ActionBarDrawerToggle {

    DrawerToggle(MainActivity activity, DrawerLayout drawerLayout, Toolbar toolbar, int[] gravities) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        // Sets the icon to the drawer's current open or closed state now, rather than waiting for
        // the first drawer event.
        syncState();
    }
}
