/*
 * After a playlist is created from an artist song's picker, shows that same picker again in the
 * artist fragment's child fragment manager and sends the CREATE_PLAYLIST broadcast from its
 * activity.
 */
package unnamed;

import android.content.Intent;

final class ArtistCreatePlaylistListener implements CreatePlaylistCallback {
	private ArtistSongPlaylistCallback artistCallback;

	ArtistCreatePlaylistListener(ArtistSongPlaylistCallback artistSongPlaylistCallback) {
		this.artistCallback = artistSongPlaylistCallback;
	}

	@Override
	public final void onPlaylistCreated() {
		artistCallback.playlistPicker.show(
				artistCallback.artistFragment
						.getChildFragmentManager(),
				"pick_playlist");
		artistCallback.artistFragment.getActivity().sendBroadcast(
				new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
	}
}
