/*
 * Saves the ringtone only when both time fields hold text; otherwise it shows a short toast naming
 * the empty field.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class RingtoneSaveClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;
    public RingtoneSaveClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Text is trimmed, so a field with only spaces counts as empty. The start field is checked
        // first, so at most one toast appears per click.
        if ((RingtoneEditActivity.getStartTimeText(activity).getText().toString().trim().equals(""))){
            Toast.makeText(activity, activity.getString(R.string.start_time_empty), Toast.LENGTH_SHORT).show();
        }
        else if (RingtoneEditActivity.getEndTimeText(activity).getText().toString().trim().equals("")){
            Toast.makeText(activity, activity.getString(R.string.end_time_empty), Toast.LENGTH_SHORT).show();
        }
        else {
            RingtoneEditActivity.saveRingtone(activity);
        }
    }
}
