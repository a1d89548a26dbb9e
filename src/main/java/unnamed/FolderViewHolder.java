/*
 * Holds one folder-browser row's icon, name, count and options spinner, all filled by
 * FolderBrowserAdapter on bind, and sends row taps to the adapter's onItemClick.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralaria.musicplayer.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    ImageView fileType;
    TextView fileName;
    TextView fileCount;
    /**
     * Gets no spinner adapter here; FolderBrowserAdapter installs new options on each bind and
     * hides the spinner on the back row.
     */
    Spinner presetsSpinner;
    private FolderBrowserAdapter adapter;

    public FolderViewHolder(FolderBrowserAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        fileType = (ImageView) view.findViewById(R.id.file_type);
        fileName = (TextView) view.findViewById(R.id.file_name);
        fileCount = (TextView) view.findViewById(R.id.count_file);
        presetsSpinner = (Spinner) view.findViewById(R.id.presets_spinner);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        final int position = getAdapterPosition();
        adapter.onItemClick(position, v);
    }
}
