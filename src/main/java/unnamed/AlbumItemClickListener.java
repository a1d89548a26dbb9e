/*
 * Routes taps on an album row. The menu button opens a popup with album actions, and any other
 * view opens that album's song list with a shared-element transition on its artwork.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;

import com.bralaria.musicplayer.R;

final class AlbumItemClickListener implements OnItemClickListener {
	private AlbumListFragment fragment;

	AlbumItemClickListener(AlbumListFragment albumListFragment) {
		this.fragment = albumListFragment;
	}

	@Override
	public final void onItemClick(int position, View view) {
        AlbumDetails album = fragment.adapter.getAlbum(position);
        // When the adapter gives no album for the position, the tap is ignored.
        if (album != null) {
            switch (view.getId()) {
                case R.id.menu_button:
                    // The theme wrapper makes the popup use CustomPopupTheme instead of the
                    // activity's theme.
                    Context wrapper = new ContextThemeWrapper(fragment.getActivity(), R.style.CustomPopupTheme);
                    PopupMenu menu = new PopupMenu(wrapper, view);
                    menu.getMenuInflater().inflate(R.menu.album_list_item, menu.getMenu());
                    // Each popup gets its own listener bound to the album that was tapped.
                    menu.setOnMenuItemClickListener(new AlbumMenuItemListener(fragment, album));
                    menu.show();
                    break;
                default:
                    // Navigate to Album Views
                    try {
                        SongListFragment songsFragment = SongListFragment.newInstance(album);
                        ImageView albumArtView = (ImageView) view.findViewById(R.id.album_artwork);
                        // The name set on the view and the name in the Pair must both be
                        // "album_artwork" for the shared-element transition to pair them.
                        ViewCompat.setTransitionName(albumArtView, "album_artwork");
                        ActivityHelper.showFragmentWithTransition(fragment.getActivity(), MainPagerFragment.getInstance(),
                                songsFragment, new Pair<View, String>(albumArtView, "album_artwork"));
                    } catch (Exception e) {
                        // Any failure while building or showing the song list is printed and
                        // swallowed, so the album list stays on screen.
                        e.printStackTrace();
                    }
                    break;
            }
        }
	}
}
