/*
 * Once a new playlist is created, shows the owner's playlist picker again under "pick_playlist"
 * and broadcasts the create-playlist action.
 */
package unnamed;

import android.content.Intent;

final class PlaylistCreatedListener implements CreatePlaylistCallback {

	private PlaylistPickListener2 owner;

	public PlaylistCreatedListener(PlaylistPickListener2 playlistPickListener2) {
		this.owner = playlistPickListener2;
	}

	public final void onPlaylistCreated() {
		this.owner.pickerDialog.show(this.owner.fragment.getChildFragmentManager(), "pick_playlist");
		this.owner.fragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
	}
}
