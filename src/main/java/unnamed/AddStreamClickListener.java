/*
 * Handles the confirm button of an add-stream dialog. It checks the typed URL, stores it with its
 * name as a new stream and starts playing it. It then highlights and scrolls to the last list
 * entry and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bralaria.musicplayer.PlayUrlActivity;
import com.bralaria.musicplayer.R;

public final class AddStreamClickListener implements View.OnClickListener {
    private EditText urlEdittext;
    private EditText nameEdittext;
    private PlayUrlActivity activity;
    private Dialog dialog;

    public AddStreamClickListener(PlayUrlActivity playUrlActivity, EditText urlEdittext, EditText nameEdittext, Dialog dialog) {
        this.activity = playUrlActivity;
        this.urlEdittext = urlEdittext;
        this.nameEdittext = nameEdittext;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // On an invalid URL the error shows on the field and the method returns, so nothing is
        // saved and the dialog stays open.
        if (PlayUrlActivity.isUrlInvalid(activity, urlEdittext)) {
            urlEdittext.setError(activity.getString(R.string.invalid_url));
            return;
        }
        PlayUrlActivity.setCurrentUrl(urlEdittext.getText().toString());
        // An empty name field falls back to the unknown_stream string. The StringPair takes the
        // URL first, then the display name.
        PlayUrlActivity.addStream(activity, new StringPair(PlayUrlActivity.getCurrentUrl(), nameEdittext.getText().toString().length() == 0 ? activity.getString(R.string.unknown_stream) : nameEdittext.getText().toString()));
        PlayUrlActivity.playCurrentUrl(activity);
        // Both the highlight and the scroll target index size minus one, the last entry; for five
        // streams that is index 4.
        activity.streamAdapter.setSelectedPosition(PlayUrlActivity.getStreamList(activity).size() - 1);
        activity.streamListView.setSelection(PlayUrlActivity.getStreamList(activity).size() - 1);
        dialog.dismiss();
    }
}
