/*
 * Supplies the six pages of the main tab pager (songs, albums, artists, playlists, genres and
 * folders) and their upper-cased titles. getItem builds a new page for positions 0 to 5.
 * instantiateItem records, by position, the tag the fragment manager gives each live page.
 * MainPagerFragment.reloadContent reads those tags to find the live pages and reload them.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.Locale;

public final class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * The hosting fragment supplies the title strings and the child fragment manager used for tag
     * lookups.
     */
    final MainPagerFragment host;
    SparseArray<String> tags;

    public MainPagerAdapter(MainPagerFragment host, FragmentManager manager) {
        super(manager);
        this.tags = new SparseArray<String>();
        this.host = host;
    }

    @Override
    public final Fragment getItem(int position) {

        // Positions outside 0 to 5 return null; getCount keeps the pager within that range.
        BaseFragment page = null;
        switch (position) {
            case 0 -> page = SongListFragment.newInstance();
            case 1 -> page = AlbumListFragment.newInstance(null);
            case 2 -> page = ArtistListFragment.newInstance();
            case 3 -> page = PlaylistsFragment.newInstance();
            case 4 -> page = GenreListFragment.newInstance();
            case 5 -> page = FolderBrowserFragment.newInstance();
        }

        return page;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // The superclass may return an existing fragment without calling getItem, so the tag is
        // captured on every call.
        Object item = super.instantiateItem(container, position);

        // Remember the tag so the page can be found again later
        if (item instanceof Fragment) {
            String tag = ((Fragment) item).getTag();
            // FragmentPagerAdapter assigns its own tags. They are captured here so that
            // reloadContent can look up pages that are alive.
            this.tags.put(position, tag);
        }

        return item;
    }

    @Override
    public final int getCount() {
        // Must agree with the six cases in getItem and getPageTitle.
        return 6;
    }

    @Override
    public final CharSequence getPageTitle(int position) {

        String title;
        // Upper-casing follows the default locale's rules, so the same title string can upper-case
        // differently per locale.
        Locale locale = Locale.getDefault();
        switch (position) {
            case 0: title = this.host.getString(R.string.titles).toUpperCase(locale); break;
            case 1: title = this.host.getString(R.string.albums).toUpperCase(locale); break;
            case 2: title = this.host.getString(R.string.artists).toUpperCase(locale); break;
            case 3: title = this.host.getString(R.string.playlists).toUpperCase(locale); break;
            case 4: title = this.host.getString(R.string.genres).toUpperCase(locale); break;
            case 5: title = this.host.getString(R.string.folder).toUpperCase(locale); break;
            // Unknown positions get an empty title.
            default: title = "";
        }
        return title;
    }
}
