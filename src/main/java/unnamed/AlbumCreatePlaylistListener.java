/*
 * After a playlist is created from a single song's picker, shows that same picker again in the
 * song list fragment's child fragment manager and sends the CREATE_PLAYLIST broadcast from the
 * fragment's activity.
 */
package unnamed;

import android.content.Intent;

final class AlbumCreatePlaylistListener implements CreatePlaylistCallback {
	private AlbumSongPlaylistCallback albumCallback;

	AlbumCreatePlaylistListener(AlbumSongPlaylistCallback albumSongPlaylistCallback) {
			this.albumCallback = albumSongPlaylistCallback;
	}

	@Override
	public final void onPlaylistCreated() {
		albumCallback.playlistPicker.show(albumCallback.albumFragment.getChildFragmentManager(),
				"pick_playlist");
		albumCallback.albumFragment.getActivity().sendBroadcast(new Intent(
				"com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
	}
}
