/*
 * Opens an ArtistFragment for the tapped row of the artist list. The row's artist comes from the
 * list fragment's adapter, and a null lookup result leaves the tap without effect.
 */
package unnamed;

import android.support.v4.util.Pair;
import android.view.View;

final class ArtistClickListener implements OnItemClickListener {
    private ArtistListFragment fragment;

    ArtistClickListener(ArtistListFragment artistListFragment) {
        fragment = artistListFragment;
    }

    @Override
    public final void onItemClick(int position, View view) {
        TrackSummary artist = fragment.adapter.getArtist(position);
        if (artist != null) {
            BitmapDecoder.showFragment(fragment.getActivity(), fragment, ArtistFragment.newInstance(artist), new Pair[0]);
        }
    }
}
