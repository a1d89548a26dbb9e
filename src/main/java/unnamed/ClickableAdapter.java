/*
 * Base RecyclerView adapter that hands row clicks from its view holders to an optional public
 * OnItemClickListener, dropping them when none is set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ClickableAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public OnItemClickListener listener;

    protected void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position, view);
        }
    }
}
