/*
 * Dialog for saving an edited ringtone. It pre-fills the name from the song title and reads the
 * checked kind from the radio group. On save it posts both to RingtoneEditActivity's save handler.
 */
package unnamed;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

/**
 * Asks for the saved file's name and kind (0 music, 1 alarm, 2 notification, 3 ringtone) and hands
 * them to the editor's handler as a message: arg1 the kind, obj the name. An empty name is refused.
 */
public class RingtoneDialog extends Dialog implements View.OnClickListener {
    private final RingtoneEditActivity activity;
    private final EditText nameText;
    private final RadioGroup kindGroup;

    public RingtoneDialog(RingtoneEditActivity activity, boolean cancelable) {
        super(activity);
        this.activity = activity;
        setCancelable(cancelable);
        setTitle(R.string.ringtone_save);
        setContentView(R.layout.dialog_ringtone_save);
        nameText = (EditText) findViewById(R.id.ringtone_name);
        kindGroup = (RadioGroup) findViewById(R.id.ringtone_kind);
        // Pre-fills the name by formatting the song's title into the default-name string.
        nameText.setText(activity.getString(R.string.ringtone_default_name, RingtoneEditActivity.getSongTitle(activity)));
        findViewById(R.id.ringtone_dialog_save).setOnClickListener(this);
        findViewById(R.id.ringtone_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ringtone_dialog_cancel) {
            cancel();
            return;
        }
        // Trimmed, so a name of spaces only counts as empty and is refused.
        String name = nameText.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(activity, R.string.ringtone_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The kind is the checked button's index among the group's children, so the third button
        // gives 2; with none checked the id is -1, findViewById returns null and the kind becomes
        // -1.
        int kind = kindGroup.indexOfChild(kindGroup.findViewById(kindGroup.getCheckedRadioButtonId()));
        // Message what is 0 and arg2 is unused (0); the handler receives the kind in arg1 and the
        // trimmed name in obj.
        Message.obtain(RingtoneEditActivity.getSaveHandler(activity), 0, kind, 0, name).sendToTarget();
        dismiss();
    }
}
