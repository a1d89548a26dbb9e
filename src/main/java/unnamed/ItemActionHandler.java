/*
 * Routes item clicks in the song list. A click on a view whose id is button_img hands that item's
 * position to SongListFragment.playFromPosition for the held fragment, and clicks on any other
 * view do nothing.
 */
package unnamed;

import com.bralaria.musicplayer.R;
import android.view.View;

final class ItemActionHandler implements OnItemClickListener
{
    private SongListFragment fragment;

    ItemActionHandler(SongListFragment fragmentHolder)
    {
        fragment = fragmentHolder;
    }

    @Override
    public final void onItemClick(int position, View view)
    {
        switch(view.getId())
        {
            case R.id.button_img:
                SongListFragment.playFromPosition(fragment, position);
                return;
        }
    }
}
