/*
 * Sets the seek bar's side and vertical margins once, after the first global layout pass, when the
 * bar's measured height is known. The laidOut flag makes later callbacks do nothing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class ArtLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private PlaybackActivity activity;
    private boolean laidOut;

    public ArtLayoutListener(PlaybackActivity playbackActivity) {
        activity = playbackActivity;
        laidOut = false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onGlobalLayout() {
        // Set custom seek bar bounds.
        if (!laidOut) {
            // The listener is removed only on Jelly Bean and later; on older versions it stays
            // registered, so the laidOut flag is what stops the margins from being applied again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                PlaybackActivity.getSeekBar(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) PlaybackActivity.getSeekBar(activity).getLayoutParams();
            int margin = (int) PermissionUtils.dpToPx(20.0F, activity);
            // The top and bottom margins are minus half the bar's height. For example, a 40 px bar
            // gets -20 px margins, so it overlaps the neighbouring views by half its height on
            // each side.
            lp.setMargins(margin, -PlaybackActivity.getSeekBar(activity).getHeight() / 2, margin, -PlaybackActivity.getSeekBar(activity).getHeight() / 2);
            PlaybackActivity.getSeekBar(activity).setLayoutParams(lp);
            laidOut = true;
        }
    }
}
