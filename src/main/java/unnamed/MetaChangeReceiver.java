/*
 * A broadcast receiver for a song list fragment: a metadata-change broadcast redraws the current
 * adapter rows, and a file-detection broadcast reloads the songs. Any other action does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MetaChangeReceiver extends BroadcastReceiver {
	private SongListFragment fragment;


	public MetaChangeReceiver(SongListFragment songListFragment) {
		this.fragment = songListFragment;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("media.music.mp3player.musicplayer.META_CHANGED")) {
			if (this.fragment.adapter != null) {
				this.fragment.adapter.notifyDataSetChanged();
			}
		} else if (action.equals("com.music.mp3player.musicplayer.DETECT_FILE")) {
			this.fragment.reloadContent();
		}
	}
}
