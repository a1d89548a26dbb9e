/*
 * Feeds a RecyclerView grid of albums from the public albums list, which starts empty and is
 * replaced as a whole by the caller. Each cell gets the album title, the artist and a square
 * artwork view loaded through ImageLoader2 by album id. The constructor fixes the artwork edge to
 * the pixel width of the unknown-song drawable. getSectionName gives the first character of a
 * title for fast-scroll sections, and it reads the album through getAlbum so that scroll positions
 * past the end still map to an album.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.Collections;
import java.util.List;

public final class AlbumGridAdapter extends ClickableAdapter implements SectionIndexer {
   public List<AlbumDetails> albums = Collections.emptyList();
   private final Context context;
   private int artworkSize;

   @Override
   public final void onBindViewHolder(ViewHolder holder, int position) {
      AlbumViewHolder vh = (AlbumViewHolder) holder;
      AlbumDetails album = this.albums.get(position);
      vh.albumName.setText(album.title);
      vh.artistName.setText(album.artist);
      // Height and width both take artworkSize, so every cell's artwork is square and matches the
      // size passed to the loader.
      vh.artwork.getLayoutParams().height = this.artworkSize;
      vh.artwork.getLayoutParams().width = this.artworkSize;
      ImageLoader2
         .getInstance()
         .load(album.id, vh.artwork, this.artworkSize, this.artworkSize, AlbumTagWriter.artworkConfig(this.context));
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_grid_item, parent, false);
      return new AlbumViewHolder(this, view);
   }

   public AlbumGridAdapter(Context context) {
      this.context = context;
      // Size the artwork after the placeholder drawable's width
      BitmapFactory.Options options = new BitmapFactory.Options();
      // With inJustDecodeBounds set, decodeResource only fills in the dimensions and allocates no
      // bitmap, so this costs almost nothing.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_song_unknown, options);
      this.artworkSize = options.outWidth;
   }

   @Override
   public final int getItemCount() {
      return this.albums.size();
   }

   @Override
   public final String getSectionName(int position) {
      AlbumDetails album = this.getAlbum(position);
      String section;
      if (album == null) {
         section = "";
      } else {
         String title = album.title;
         // An empty title yields an empty section name instead of a substring failure.
         if (title.length() > 0) {
            section = title.substring(0, 1);
         } else {
            section = "";
         }
      }

      return section;
   }

   public final AlbumDetails getAlbum(int position) {
      AlbumDetails album;
      // List.get throws for any index outside 0..size-1, so a bad position falls back to the last
      // album; for example, with 5 albums, position 7 (or -1) returns the album at index 4.
      try {
         album = this.albums.get(position);
      } catch (Exception e) {
         // Only an empty list gives null here.
         if (this.albums.size() > 0) {
            album = this.albums.get(this.albums.size() - 1);
         } else {
            album = null;
         }
      }

      return album;
   }
}
