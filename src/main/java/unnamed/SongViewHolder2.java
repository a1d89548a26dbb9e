/*
 * Row holder for an artist's song list. It holds the title and artist views and plays the row's
 * song when the play button is tapped. It also gives the row an options spinner whose choices go
 * to a SongOptionHandler bound to this holder.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

import java.util.Arrays;

final class SongViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView artist;
    final ArtistFragment host;
    Spinner presetsSpinner;
    final TextView title;

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so it reflects the row's current place in the
        // adapter.
        int adapterPosition = getAdapterPosition();
        switch (view.getId()) {
            case R.id.button_img:
                ArtistFragment.playSongAt(host, adapterPosition);
                return;
            default:
                return;
        }
    }

    public SongViewHolder2(ArtistFragment fragment, View view) {
        super(view);
        host = fragment;
        title = (TextView) view.findViewById(R.id.title);
        artist = (TextView) view.findViewById(R.id.artist);
        view.findViewById(R.id.artwork);
        view.findViewById(R.id.button_img).setOnClickListener(this);
        presetsSpinner = (Spinner) view.findViewById(R.id.presets_spinner);
        // Spinner entries come from the song_option string array, and each holder builds its own
        // spinner adapter and handler.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(host.mainActivity, R.layout.item_spinner_equalizer, Arrays.asList(host.mainActivity.getResources().getStringArray(R.array.song_option)));
        presetsSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.listener = new SongOptionHandler(this, fragment);
    }
}
