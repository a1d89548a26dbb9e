/*
 * After a playlist is created from an album's picker, shows the same PlaylistPickerDialog again in
 * the album list fragment's child fragment manager and sends the CREATE_PLAYLIST broadcast from
 * the fragment's activity.
 */
package unnamed;

import android.content.Intent;

final class AlbumCreatePlaylistPickerListener implements	CreatePlaylistCallback {
	private AlbumAddSongsCallback albumAddCallback;

	AlbumCreatePlaylistPickerListener(AlbumAddSongsCallback albumAddSongsCallback) {
		this.albumAddCallback = albumAddSongsCallback;
	}

	@Override
	public final void onPlaylistCreated() {
		albumAddCallback.playlistPicker.show(
				albumAddCallback.fragment.getChildFragmentManager(),
				"pick_playlist");
		albumAddCallback.fragment.getActivity().sendBroadcast(
				new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
	}
}
