/*
 * Keeps the custom tab views of the main pager in step with selection. An unselected tab gets the
 * unselected colour on a transparent background; the selected one gets white text on the tab
 * drawable. Selecting a tab also moves the static pager and notifies the activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

final class TabSelectListener implements TabLayout.OnTabSelectedListener {

    private MainActivity activity;

    /**
     * The fragment argument is not stored; only the activity is kept.
     */
    TabSelectListener(MainPagerFragment fragment, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        MainActivity activity = this.activity;
        // Expects the custom view set in MainPagerFragment.onCreateView, which contains
        // tv_title_tab.
        TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title_tab);
        titleView.setTextColor(activity.getResources().getColor(R.color.item_tablayout_unselect));
        titleView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
    }

    @SuppressLint(value = { "NewApi" })
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        MainActivity activity = this.activity;
        TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title_tab);
        titleView.setTextColor(activity.getResources().getColor(R.color.white));
        titleView.setBackground(activity.getResources().getDrawable(R.drawable.background_item_tab_layout));

        // Relies on MainPagerFragment.pager having been set by onCreateView.
        MainPagerFragment.pager.setCurrentItem(tab.getPosition());
        this.activity.onTabChanged();
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

}
