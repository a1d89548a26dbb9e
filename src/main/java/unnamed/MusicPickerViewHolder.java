/*
 * Holds a picker row's check box, title and artist views, found once when the row view is created
 * so that binding can set them directly.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.MusicPicker;

public final class MusicPickerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Checkbox of the item.
     */
    CheckBox checkBox;

    /**
     * Title of the item.
     */
    TextView title;

    /**
     * Artist of the item.
     */
    TextView artist;

    public MusicPickerViewHolder(MusicPicker mp, View itemView) {
        // The row layout must hold views with ids title, artist and cb_select, or these fields
        // stay null.
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.title);
        artist = (TextView) itemView.findViewById(R.id.artist);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
    }
}
