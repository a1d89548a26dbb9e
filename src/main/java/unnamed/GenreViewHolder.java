/*
 * Holds one genre row's name view and forwards taps on the row to GenreAdapter's onItemClick,
 * along with the holder's current adapter position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

final class GenreViewHolder extends RecyclerView.ViewHolder implements
        android.view.View.OnClickListener {
    TextView name;
    private GenreAdapter adapter;

    public GenreViewHolder(GenreAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        name = (TextView) view.findViewById(R.id.name);
        view.findViewById(R.id.ln_ads);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The position may be RecyclerView.NO_POSITION while the holder is not bound.
        final int position = getAdapterPosition();
        adapter.onItemClick(position, v);
    }

}
