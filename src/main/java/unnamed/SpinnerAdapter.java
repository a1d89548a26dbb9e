/*
 * Backs a row's option spinner with a list of option strings. The closed spinner shows a fresh
 * layoutRes view with no option text. Each drop-down row gets its own click handler that passes
 * the option's position to both listeners.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

import java.util.List;

/**
 * The option spinner of a list row. A click on an option of the open list tells listener and
 * itemActionListener, also when the same option is picked again.
 */
public final class SpinnerAdapter extends ArrayAdapter<String> {
    public ItemActionListener listener;
    public ItemActionListener itemActionListener;
    private final int layoutRes;

    public SpinnerAdapter(Context context, int layoutRes, List<String> options) {
        super(context, layoutRes, options);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores position and convertView and inflates a new view on every call.
        return LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        // A new view every time, so each row carries its own click handler for its own position.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dropdown_view_spinner, parent, false);
        ((TextView) view.findViewById(R.id.item_name_equalizer)).setText(getItem(position));
        // Handling the click on the row itself, rather than the spinner's selection callback,
        // reports a pick even when the option is already selected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener is skipped when null. When both are set, listener is told before
                // itemActionListener.
                if (listener != null) {
                    listener.onItemAction(position);
                }
                if (itemActionListener != null) {
                    itemActionListener.onItemAction(position);
                }
            }
        });
        return view;
    }
}
