/*
 * Runs after a song's tags have been edited successfully. It shows a confirmation toast and asks
 * the fragment's adapter to redraw, so the new tag values appear in the list.
 */
package unnamed;

import android.widget.Toast;

import com.bralaria.musicplayer.R;

final class TagEditSuccessHandler implements TagEditCallback
{
    private SongListFragment fragment;

    TagEditSuccessHandler(SongListFragment fragmentHolder)
    {
        fragment = fragmentHolder;
    }

    @Override
    public final void onTagsEdited() {
        Toast.makeText(fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();

        // The adapter may still be null, so the refresh is skipped in that case, but the toast is
        // still shown.
        if(fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
