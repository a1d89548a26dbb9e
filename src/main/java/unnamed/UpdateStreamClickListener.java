/*
 * Saves a new display name for a stream from the rename dialog. It writes the name and URL to the
 * table_stream row matching the stream's URL and reloads the activity's stream list from the
 * database. It then redraws the list and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.bralaria.musicplayer.PlayUrlActivity;
import com.bralaria.musicplayer.R;

public final class UpdateStreamClickListener implements View.OnClickListener {
    private EditText editInput;
    private PlayUrlActivity activity;
    private StringPair stream;
    private Dialog dialog;

    public UpdateStreamClickListener(PlayUrlActivity playUrlActivity, EditText editInput, StringPair stream, Dialog dialog) {
        this.activity = playUrlActivity;
        this.editInput = editInput;
        this.stream = stream;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // An empty field stores the unknown_stream string instead of a blank name.
        String newStreamName = editInput.getText().toString().length() == 0 ? activity.getString(R.string.unknown_stream) : editInput.getText().toString();
        StreamDatabase streamDatabase = PlayUrlActivity.getStreamDatabase(activity);
        StringPair streamPair = new StringPair(stream.key, newStreamName);
        SQLiteDatabase db = streamDatabase.getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", streamPair.value);
        // The URL is written back unchanged, since streamPair reuses stream.key; only the name
        // changes.
        contentValues.put("url_stream", streamPair.key);
        // Every row with this URL is updated, so duplicates all get the new name. If no row
        // matches, nothing is written.
        db.update("table_stream", contentValues, "url_stream = ?", new String[]{String.valueOf(streamPair.key)});
        streamDatabase.closeDatabase();
        // The list is reloaded from the database instead of being edited in place, so it matches
        // what was stored.
        PlayUrlActivity.setStreamList(activity, PlayUrlActivity.getStreamDatabase(activity).getStreams());
        activity.streamAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
