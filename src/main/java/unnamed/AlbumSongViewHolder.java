/*
 * Holds one album track row: it keeps the title and artist views the adapter fills, sends taps on
 * the whole row to the owning adapter's onItemClick, and gives each row its own options spinner.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

import java.util.Arrays;

public final class AlbumSongViewHolder extends RecyclerView.ViewHolder
        implements android.view.View.OnClickListener {

    final TextView title;
    final TextView artist;
    final AlbumSongAdapter owner;
    Spinner presetsSpinner;

    public AlbumSongViewHolder(final AlbumSongAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        title = (TextView) view.findViewById(R.id.title);
        artist = (TextView) view.findViewById(R.id.artist);
        view.setOnClickListener(this);
        presetsSpinner = (Spinner) view.findViewById(R.id.presets_spinner);
        // Each holder builds its own spinner adapter from the song_option string array, and its
        // PresetSelectListener is given both this holder and the adapter.
        SpinnerAdapter dataAdapter = new SpinnerAdapter(adapter.activity, R.layout.item_spinner_equalizer, Arrays.asList(adapter.activity.getResources().getStringArray(R.array.song_option)));
        presetsSpinner.setAdapter(dataAdapter);
        dataAdapter.itemActionListener = new PresetSelectListener(this, adapter);
    }

    @Override
    public final void onClick(View v) {
        final int position = getAdapterPosition();

        owner.onItemClick(position, v);
    }
}
