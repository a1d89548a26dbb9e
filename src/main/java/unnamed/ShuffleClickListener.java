/*
 * Handles the shuffle button. A click from the view with id shuffle_fab asks the fragment's
 * activity to play every song currently held by the list adapter, with shuffle turned on. The call
 * is skipped when the fragment has no activity.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.R;

final class ShuffleClickListener implements View.OnClickListener
{
    private SongListFragment fragment;

    ShuffleClickListener(SongListFragment fragmentHolder)
    {
        fragment = fragmentHolder;
    }

    @Override
    public final void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.shuffle_fab:
                if(fragment.activity != null)
                    fragment.activity.playSongs(fragment.adapter.songs, true);
                return;
        }
    }
}
