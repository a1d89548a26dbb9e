/*
 * Holds one artist row's name, count and image views for ArtistAdapter to fill, and reports taps
 * on the row through the adapter's onItemClick.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

final class ArtistViewHolder extends RecyclerView.ViewHolder implements
        android.view.View.OnClickListener {

    TextView name;
    TextView albumCount;
    ImageView artistImage;
    private ArtistAdapter adapter;

    public ArtistViewHolder(ArtistAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        name = (TextView) view.findViewById(R.id.artist_name);
        albumCount = (TextView) view.findViewById(R.id.album_count);
        artistImage = (ImageView) view.findViewById(R.id.artist_image);
        view.findViewById(R.id.ln_ads);

        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // getAdapterPosition can return RecyclerView.NO_POSITION while the holder has no bound
        // position; the value is passed on unchecked.
        final int position = getAdapterPosition();

        adapter.onItemClick(position, v);

    }

}
