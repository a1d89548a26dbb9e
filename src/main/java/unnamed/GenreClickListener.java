/*
 * Opens a tapped genre: the position indexes the adapter's genre list, GenreSongsFragment is built
 * from that entry with its toolbar shown, and the hosting MainActivity displays it.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.MainActivity;

final class GenreClickListener implements OnItemClickListener {

    private GenreListFragment fragment;

    GenreClickListener(GenreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, View view) {
        GenreListFragment fragment = this.fragment;
        IdNamePair genre = fragment.adapter.genres.get(position);

        SongListFragment genreFragment = GenreSongsFragment.newInstance(genre);
        genreFragment.showToolbar = true;
        ((MainActivity) fragment.getActivity()).showFragment(genreFragment);
    }
}
