package unnamed;

import com.bralaria.musicplayer.alphabetfastscroll.FastScrollRecyclerView;

/** Adapter that names the section (letter) of a row for the fast-scroll bubble. */
public interface SectionIndexer extends FastScrollRecyclerView.SectionedAdapter {
    /**
     * Returns the label shown in the bubble for the row at position.
     */
    @Override
    String getSectionName(int position);
}
