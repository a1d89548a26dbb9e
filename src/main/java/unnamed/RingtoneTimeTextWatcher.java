/*
 * Turns edits in the ringtone editor's start or end time field into marker positions. Only the
 * focused field is read, its text is parsed as seconds and converted to waveform pixels. A start
 * value is capped at the maximum start position; an end value is kept between the minimum and
 * maximum end positions. Text that is not a number leaves the positions unchanged. Markers are
 * updated after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class RingtoneTimeTextWatcher implements TextWatcher {
    private RingtoneEditActivity activity;
    public RingtoneTimeTextWatcher(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public final void afterTextChanged(Editable s) {
        // Focus picks the field the user is typing in, so changes made to the other field by code
        // do not feed back here.
        if (RingtoneEditActivity.getStartTimeText(activity).hasFocus()){
            try
            {
                // Only an upper cap applies to the start. For example, a converted 900 px against
                // a 700 px maximum is stored as 700, while lower values pass through unchanged.
                int startPixel = RingtoneEditActivity.getWaveform(activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getStartTimeText(activity).getText().toString()));
                if (startPixel > RingtoneEditActivity.getMaxStartPos(activity)){
                    RingtoneEditActivity.setStartPixel(activity, RingtoneEditActivity.getMaxStartPos(activity));
                }
                else {
                    RingtoneEditActivity.setStartPixel(activity, startPixel);
                }
                RingtoneEditActivity.refreshViews(activity);
            }
            catch(NumberFormatException ignored){

            }
        }
        if (RingtoneEditActivity.getEndTimeText(activity).hasFocus()){
            try
            {
                // The text is parsed and converted again in each branch. A value above the maximum
                // takes the maximum, one below the minimum takes the minimum, and anything else is
                // used as is.
                if (RingtoneEditActivity.getMaxEndPos(activity) < RingtoneEditActivity.getWaveform(activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString()))){
                    RingtoneEditActivity.setEndPixel(activity, RingtoneEditActivity.getMaxEndPos(activity));
                }
                else if (RingtoneEditActivity.getMinEndPos(activity) > RingtoneEditActivity.getWaveform(activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString()))){
                    RingtoneEditActivity.setEndPixel(activity, RingtoneEditActivity.getMinEndPos(activity));
                }
                else
                {
                    RingtoneEditActivity.setEndPixel(activity, RingtoneEditActivity.getWaveform(activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getEndTimeText(activity).getText().toString())));
                }
                RingtoneEditActivity.refreshViews(activity);
            }
            catch(NumberFormatException ignored){

            }
        }
        // This runs after every edit, even when no field has focus or the text failed to parse.
        RingtoneEditActivity.updateMarkers(activity);
    }
}
