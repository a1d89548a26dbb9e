/*
 * Saves the tapped grid position under key_background in the default shared preferences, then
 * restarts the app from its launch activity.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {
    private BackgroundAdapter adapter;
    private int position;

    BackgroundClickListener(BackgroundAdapter backgroundAdapter, int position) {
        this.adapter = backgroundAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.activity).edit();
        editor.putInt("key_background", position);
        // apply updates the in-memory preferences at once and writes to disk later. The stored
        // value is the index into the background id array, not a resource id.
        editor.apply();
        // Relaunch the app so the new background is applied
        Intent intent = adapter.activity.getPackageManager().getLaunchIntentForPackage(adapter.activity.getPackageName());
        // Clears the activities above the launch one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
    }
}
