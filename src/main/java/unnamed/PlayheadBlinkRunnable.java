/*
 * Makes the ringtone editor's playhead blink. Each run flips the view's visibility and reposts the
 * activity's stored blink runnable after the activity's blink interval. The loop continues until
 * that runnable is removed from the handler.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.activities.RingtoneEditActivity;

public final class PlayheadBlinkRunnable implements Runnable {
    private RingtoneEditActivity activity;
    public PlayheadBlinkRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // isShown is false when the view or any ancestor is hidden. In that case this branch sets
        // the playhead VISIBLE, even if a parent is what hides it.
        if (RingtoneEditActivity.getPlayheadView(activity).isShown()){
            RingtoneEditActivity.getPlayheadView(activity).setVisibility(View.INVISIBLE);
            RingtoneEditActivity.getBlinkHandler(activity).postDelayed(RingtoneEditActivity.getBlinkRunnable(activity), RingtoneEditActivity.getBlinkInterval(activity));
        }
        else{
            RingtoneEditActivity.getPlayheadView(activity).setVisibility(View.VISIBLE);
            RingtoneEditActivity.getBlinkHandler(activity).postDelayed(RingtoneEditActivity.getBlinkRunnable(activity), RingtoneEditActivity.getBlinkInterval(activity));
        }
    }
}
