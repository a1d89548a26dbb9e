/*
 * Lists artists in a RecyclerView, each row showing the name and a track count with a singular or
 * plural word. It also passes the artist name, image view and a square size to
 * ImageLoader.displayImage. The size is measured once in the constructor from ic_artist_unknown
 * and reused for every row. getArtist returns null instead of throwing, and getSectionName turns
 * that null into an empty index letter.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaria.musicplayer.R;

import java.util.Collections;
import java.util.List;

public final class ArtistAdapter extends ClickableAdapter<ArtistViewHolder>
        implements SectionIndexer {
    public List<TrackSummary> artists;
    private final int imageWidth;
    private final int imageHeight;
    private final Context context;

    public ArtistAdapter(Context context) {
        // The empty list is immutable, so items can only arrive by assigning a new list to
        // artists.
        this.artists = Collections.<TrackSummary> emptyList();

        BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // allocates no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_artist_unknown, options);

        imageWidth = options.outWidth;
        // Height copies width, so the picture is square whatever the drawable's real height is.
        imageHeight = imageWidth;

        this.context = context;
    }

    @Override
    public final void onBindViewHolder(ArtistViewHolder holder,
                                       int position) {
        TrackSummary artist = artists.get(position);
        // The track count is shown; more than one uses the plural string, so 0 and 1
        // both use the singular.
        int trackCount = artist.trackCount;

        holder.name.setText(artist.name);

        holder.albumCount.setText(trackCount
                + " "
                + context.getResources().getString(
                trackCount > 1 ? R.string.songs : R.string.song));

        // Both layout sizes take imageWidth, matching the square size the image is requested at.
        holder.artistImage.getLayoutParams().width = imageWidth;
        holder.artistImage.getLayoutParams().height = imageWidth;

        ImageLoader.getInstance().displayImage(artist.name, holder.artistImage,
                imageWidth, imageHeight,
                ActivityHelper.getLoadOptions(context));
    }

    @Override
    public final int getItemCount() {
        return artists.size();
    }

    @Override
    public final String getSectionName(int position) {
        TrackSummary artist = getArtist(position);
        String name = artist == null ? "" : artist.name;

        if (name.length() > 0) {
            name = name.substring(0, 1);
        }

        return name;
    }

    public final TrackSummary getArtist(int position) {
        TrackSummary artist;

        try {
            // An out-of-range position, such as -1 from an unbound holder, is caught here and
            // yields null.
            artist = artists.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            artist = null;
        }

        return artist;
    }

    @Override
    public final ArtistViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.artist_list_item, parent, false);

        return new ArtistViewHolder(this, view);
    }
}
