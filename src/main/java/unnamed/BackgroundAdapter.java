/*
 * Feeds a grid of background thumbnails from the ChooseBackgroundActivity's background id array.
 * Each cell loads the image at its position and gets a BackgroundClickListener that saves that
 * position as the chosen background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.ChooseBackgroundActivity;
import com.bralaria.musicplayer.widgets.RectangleImageView;

public final class BackgroundAdapter extends BaseAdapter {
    private Context context;
    final ChooseBackgroundActivity activity;

    public BackgroundAdapter(ChooseBackgroundActivity chooseBackgroundActivity, Context context) {
        this.activity = chooseBackgroundActivity;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The count follows the array length, so the positions passed to getView stay inside the
        // array.
        return ChooseBackgroundActivity.getBackgroundIds(activity).length;
    }

    @Override
    public final Object getItem(int position) {
        // The item is just the boxed position. getItemId returns 0 for every cell, so ids do not
        // tell cells apart.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        RectangleImageView thumb;
        // A recycled view is reused as it is; only a null one is inflated. attachToRoot is false
        // because the grid attaches the view itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gridview_background_item, parent, false);
        }
        thumb = (RectangleImageView) view.findViewById(R.id.bg_preview);
        // Black is shown while loading and on error.
        ImageLoader3.with(context).load(ChooseBackgroundActivity.getBackgroundIds(activity)[position]).placeholder(new ColorDrawable(Color.BLACK)).error(new ColorDrawable(Color.BLACK)).into(thumb);
        // A new listener is attached on each bind. That way a recycled view acts on its new
        // position, not the one it was first built for.
        view.setOnClickListener(new BackgroundClickListener(this, position));
        return view;
    }
}
