/*
 * Holds one song row's title and artist views for SongAdapter to fill. It gives the row its own
 * options spinner whose picks go to a SongPresetListener, and forwards taps on the row to the
 * adapter's onItemClick.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

import java.util.Arrays;

public final class SongViewHolder extends RecyclerView.ViewHolder implements
        android.view.View.OnClickListener {

    final TextView title;
    final TextView artist;
    final SongAdapter adapter;
    Spinner presetsSpinner;

    public SongViewHolder(final SongAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = (TextView) view.findViewById(R.id.title);
        artist = (TextView) view.findViewById(R.id.artist);
        view.findViewById(R.id.ln_ads);
        presetsSpinner = (Spinner) view.findViewById(R.id.presets_spinner);
        // The options come from the song_option string array and are built once per holder, not
        // per bind, so every song row offers the same choices.
        SpinnerAdapter dataAdapter = new SpinnerAdapter(adapter.activity, R.layout.item_spinner_equalizer, Arrays.asList(adapter.activity.getResources().getStringArray(R.array.song_option)));
        presetsSpinner.setAdapter(dataAdapter);

        dataAdapter.itemActionListener = new SongPresetListener(this, adapter);

        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        adapter.onItemClick(getAdapterPosition(), v);
    }
}
