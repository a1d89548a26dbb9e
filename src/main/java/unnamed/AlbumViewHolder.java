/*
 * Holds the artwork, album name and artist views of one grid cell. The artwork, the whole item
 * view and the menu button all route clicks to one onClick, which passes the clicked view on so
 * the adapter can tell them apart.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

final class AlbumViewHolder extends ViewHolder implements View.OnClickListener {
   ImageView artwork;
   TextView albumName;
   TextView artistName;
   private AlbumGridAdapter adapter;

   public AlbumViewHolder(AlbumGridAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.artwork = view.findViewById(R.id.album_artwork);
      this.albumName = view.findViewById(R.id.album_name);
      this.artwork.setOnClickListener(this);
      this.artistName = view.findViewById(R.id.artist_name);
      view.setOnClickListener(this);
      ((ImageButton) view.findViewById(R.id.menu_button)).setOnClickListener(this);
   }

   @Override
   public final void onClick(View view) {
      // The position is forwarded as it is, so the receiver sees -1 (NO_POSITION) when this holder
      // is no longer bound to an item.
      int position = this.getAdapterPosition();
      this.adapter.onItemClick(position, view);
   }
}
