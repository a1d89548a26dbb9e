/*
 * Holds one playlist row's name, icon and options spinner, and forwards row taps to
 * PlaylistBrowserAdapter. Every holder gets a spinner filled from playlist_list_option whose picks
 * go to a PlaylistPresetListener. In mode 1 the row is restyled for a popup, once, when the holder
 * is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

import java.util.Arrays;

final class PlaylistBrowserViewHolder extends RecyclerView.ViewHolder
        implements android.view.View.OnClickListener {
    final PlaylistBrowserAdapter adapter;
    TextView name;
    ImageView icon;
    Spinner presetsSpinner;

    public PlaylistBrowserViewHolder(PlaylistBrowserAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        name = (TextView) view.findViewById(R.id.name);
        icon = (ImageView) view.findViewById(R.id.icon);
        view.findViewById(R.id.ln_ads);
        view.setOnClickListener(this);
        presetsSpinner = (Spinner) view.findViewById(R.id.presets_spinner);
        // The spinner is set up even in mode 1, where it is hidden right after.
        SpinnerAdapter dataAdapter = new SpinnerAdapter(adapter.activity, R.layout.item_spinner_equalizer, Arrays.asList(adapter.activity.getResources().getStringArray(R.array.playlist_list_option)));
        presetsSpinner.setAdapter(dataAdapter);
        dataAdapter.itemActionListener = new PlaylistPresetListener(this, adapter);

        // Mode 1 shows the list in a popup without options
        if (adapter.mode == 1) {
            presetsSpinner.setVisibility(View.GONE);
            name.setTextColor(adapter.activity.getResources().getColor(R.color.black_gray));
            // Finds the same view the icon field holds and sets the add-to drawable on it for the
            // holder's lifetime.
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            View line = view.findViewById(R.id.line);

            icon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.ic_playlist_add_to));
            line.setBackgroundColor(adapter.activity.getResources().getColor(R.color.line_popup));
        }
    }

    @Override
    public final void onClick(View v) {
        adapter.onItemClick(getAdapterPosition(), v);
    }
}
