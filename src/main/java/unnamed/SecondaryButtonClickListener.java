/*
 * On click, asks the PlayUrlActivity to show its add-stream dialog. This listener reads and
 * changes no state itself.
 */
package unnamed;

import android.view.View;

import com.bralaria.musicplayer.PlayUrlActivity;

public final class SecondaryButtonClickListener implements View.OnClickListener {
    private PlayUrlActivity activity;

    public SecondaryButtonClickListener(PlayUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlayUrlActivity.showAddStreamDialog(activity);
    }
}
