/*
 * Keeps a GenreListFragment and makes it reload its content on every broadcast received, whatever
 * the intent holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the genres after song tags were edited.
 */
final class TagsEditedReceiver extends BroadcastReceiver {
    private GenreListFragment fragment;

    TagsEditedReceiver(GenreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.reloadContent();
    }
}
