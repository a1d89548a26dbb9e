/*
 * Supplies spinner rows for the equalizer preset names, with one layout for the closed spinner and
 * another for the dropdown list. Both methods inflate a new view on every call and set its text
 * view to the string at that position in the list given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.EqualizerActivity;

import java.util.List;

public final class EqualizerPresetAdapter extends ArrayAdapter<String> {
    private EqualizerActivity activity;
    private List<String> items;

    public EqualizerPresetAdapter(EqualizerActivity activity, Context ctx, int textViewResId, List objects) {
        super(ctx, R.layout.item_spinner_equalizer, objects);
        this.activity = activity;
        items = objects;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_spinner_equalizer, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.item_name_equalizer);
        titleView.setText(items.get(position));
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown layout must still contain a view with id item_name_equalizer, or
        // findViewById returns null and setText throws.
        View view = activity.getLayoutInflater().inflate(R.layout.item_dropdown_view_spinner, parent, false);
        TextView nameView = (TextView) view.findViewById(R.id.item_name_equalizer);
        nameView.setText(items.get(position));
        return view;
    }
}
