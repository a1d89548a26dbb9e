/*
 * Hosts the main screen: a ViewPager with the six library pages, a TabLayout with custom tab
 * views, and a toolbar wired to the activity's drawer. The pager is kept in a static field so
 * TabSelectListener and getCurrentTabIndex can reach it. A static instance backs newInstance,
 * getInstance and resetToFirstTab. reloadContent walks each page tag recorded by the adapter and
 * reloads every page the child fragment manager still holds.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

public final class MainPagerFragment extends BaseFragment {

    /**
     * Set in onCreateView; it stays null until a view is created and afterwards refers to the
     * pager of the latest view.
     */
    static ViewPager pager;
    public static int tabCount = 5;
    /**
     * newInstance always replaces it; getInstance and resetToFirstTab create one only when it is
     * null.
     */
    private static MainPagerFragment instance;
    private MainPagerAdapter pagerAdapter;


    public MainPagerFragment() {
        super();
    }

    public static MainPagerFragment newInstance() {
        instance = new MainPagerFragment();
        return instance;
    }

    public static MainPagerFragment resetToFirstTab() {
        if (instance == null) {
            instance = new MainPagerFragment();
        }

        if (pager != null) {
            // The tab changes only if a pager view exists; the instance is returned either way.
            pager.setCurrentItem(0);
        }

        return instance;
    }

    public static MainPagerFragment getInstance() {
        if (instance != null) return instance;
        instance = new MainPagerFragment();

        return instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Built with the child fragment manager, so the pages are nested in this fragment and
        // reloadContent looks them up there.
        this.pagerAdapter = new MainPagerAdapter(this, this.getChildFragmentManager());
    }

    @SuppressLint(value = { "NewApi" })
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // A limit of 6 covers all neighbours of any page, so every page stays alive once created
        // and its recorded tag keeps resolving.
        pager.setOffscreenPageLimit(6);
        pager.setAdapter(this.pagerAdapter);

        MainActivity activity = (MainActivity) this.getActivity();
        // Without an attached MainActivity only the pager is set up; tabs, toolbar and drawer are
        // skipped.
        if (activity != null) {

            TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(pager);

            for (int i = 0; i < tabLayout.getTabCount(); i = i + 1) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                MainPagerAdapter adapter = this.pagerAdapter;

                // Each tab gets its own inflated view that carries the page title both as text and
                // as tag.
                View tabView = LayoutInflater.from(adapter.host.getActivity()).inflate(R.layout.layout_tab_custom, null);
                TextView titleView = (TextView) tabView.findViewById(R.id.tv_title_tab);
                String title = adapter.getPageTitle(i).toString();
                titleView.setText(title);
                tabView.setTag(title);
                tab.setCustomView(tabView);

                // Tab 0 starts selected, so its title gets the selected colours here;
                // TabSelectListener handles later changes.
                if (i == 0) {
                    TextView selectedTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title_tab);
                    selectedTitle.setTextColor(activity.getResources().getColor(R.color.white));
                    selectedTitle.setBackground(activity.getResources().getDrawable(R.drawable.background_item_tab_layout));
                }

            }

            tabLayout.setOnTabSelectedListener(new TabSelectListener(this, activity));
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            DrawerLayout drawerLayout = activity.drawerLayout;
            activity.setSupportActionBar(toolbar);
            // The drawer opens from the start edge.
            drawerLayout.setDrawerListener(new DrawerToggle(activity, drawerLayout, toolbar, new int[] { GravityCompat.START }));

        }

        return rootView;
    }

    @Override
    public final void reloadContent() {

        int count = this.pagerAdapter.getCount();

        for (int i = 0; i < count; i = i + 1) {
            MainPagerAdapter adapter = this.pagerAdapter;
            String tag = adapter.tags.get(i);
            // Pages with no recorded tag, or whose tag no longer finds a fragment, are skipped.
            BaseFragment page = (BaseFragment) (tag == null ? null : adapter.host.getChildFragmentManager().findFragmentByTag(tag));
            if (page == null) continue;
            Log.d("frag1", page.getClass().getCanonicalName());
            page.reloadContent();
        }

    }

    public static int getCurrentTabIndex() {
        // Throws NullPointerException if no view has created the pager yet.
        return pager.getCurrentItem();
    }
}
