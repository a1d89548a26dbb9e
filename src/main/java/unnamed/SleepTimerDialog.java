/*
 * Shows a dialog for starting or cancelling PlaybackService's sleep timer. The bar's progress p
 * stands for p + 1 minutes, and a label under it shows that number. If a timer is already running,
 * the dialog also shows how many minutes remain. Either button sends ACTION_SLEEP_TIMER to
 * PlaybackService with a "minutes" extra and then closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;

/**
 * Lets the user pick 1 to 120 minutes after which PlaybackService pauses playback, or cancel a
 * running timer.
 */
public final class SleepTimerDialog extends AppCompatDialog implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private final SeekBar minutesBar;
    private final TextView valueView;

    public SleepTimerDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_MinWidth);
        setTitle(R.string.sleep_timer);
        setContentView(R.layout.dialog_sleep_timer);
        minutesBar = (SeekBar) findViewById(R.id.sleep_timer_minutes);
        valueView = (TextView) findViewById(R.id.sleep_timer_value);
        minutesBar.setOnSeekBarChangeListener(this);
        // Progress 29 gives a default of 29 + 1 = 30 minutes.
        minutesBar.setProgress(29);
        // Fills the label directly, so it is set whether or not setProgress reported a change.
        onProgressChanged(minutesBar, minutesBar.getProgress(), false);
        // The value is positive only when the stored end lies in the future.
        long left = PlaybackService.getSleepTimerEnd() - System.currentTimeMillis();
        if (left > 0) {
            ((TextView) findViewById(R.id.sleep_timer_status)).setText(
                    context.getString(R.string.sleep_timer_remaining, (int) (left / 60000) + 1));
        }
        findViewById(R.id.sleep_timer_start).setOnClickListener(this);
        findViewById(R.id.sleep_timer_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The start button sends progress + 1. Any other clicked view (the cancel button) sends 0.
        int minutes = v.getId() == R.id.sleep_timer_start ? minutesBar.getProgress() + 1 : 0;
        getContext().startService(new Intent(getContext(), PlaybackService.class)
                .setAction(PlaybackService.ACTION_SLEEP_TIMER).putExtra("minutes", minutes));
        dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses the same p + 1 mapping as onClick, so the label matches what is sent.
        valueView.setText(getContext().getString(R.string.sleep_timer_minutes, progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
