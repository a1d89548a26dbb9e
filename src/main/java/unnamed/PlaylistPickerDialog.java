package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bralaria.musicplayer.R;

/**
 * Lists the playlists; a row picks that playlist, the button asks for a new one. The list is read
 * again each time the dialog is shown.
 */
public final class PlaylistPickerDialog extends DialogFragment implements OnItemClickListener, View.OnClickListener {
    /**
     * Both listener and callback are told of each event, listener first; either may be null.
     */
    public PlaylistPickerCallback listener;
    public PlaylistPickCallback callback;
    private PlaylistBrowserAdapter adapter;

    public static PlaylistPickerDialog newInstance() {
        return new PlaylistPickerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Light, as the rows' popup colours of mode 1 expect.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        // Inflated with the builder's context so the views take the light dialog theme.
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_playlist_picker, null);
        adapter = new PlaylistBrowserAdapter(getActivity(), 1);
        adapter.setPlaylists(PlaylistDatabase.getInstance(getActivity()).getPlaylists(0));
        adapter.listener = this;
        RecyclerView list = (RecyclerView) view.findViewById(R.id.playlist_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        view.findViewById(R.id.new_playlist).setOnClickListener(this);
        return builder.setView(view).create();
    }

    // A playlist row was tapped
    @Override
    public void onItemClick(int position, View view) {
        // Read before dismiss, while the adapter still holds the row.
        IdLabelPair playlist = adapter.getPlaylist(position);
        // The callbacks run after dismiss, so they cannot rely on this dialog's views.
        dismiss();
        if (listener != null) {
            listener.onPlaylistPicked(playlist);
        }
        if (callback != null) {
            callback.onPlaylistPicked(playlist);
        }
    }

    // The new playlist button was tapped
    @Override
    public void onClick(View view) {
        // As with rows, the dialog is gone before either callback runs.
        dismiss();
        if (listener != null) {
            listener.onCreatePlaylist();
        }
        if (callback != null) {
            callback.onCreatePlaylist();
        }
    }
}
