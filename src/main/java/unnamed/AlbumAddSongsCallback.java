/*
 * Adds every track of one album to a playlist the user picks, or opens a create-playlist dialog
 * and comes back to the same picker afterwards. When the picker reports a choice, onPlaylistPicked
 * queries the media store for the album's tracks, builds a Song for each row and hands them all to
 * ActivityHelper in one call. The fragment and picker sit in package-visible fields so that
 * AlbumCreatePlaylistPickerListener can show this same picker again once a new playlist exists.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

final class AlbumAddSongsCallback implements PlaylistPickerCallback {
	final AlbumListFragment fragment;
	private AlbumDetails album;
	final PlaylistPickerDialog playlistPicker;

	AlbumAddSongsCallback(AlbumListFragment albumListFragment,
			AlbumDetails album, PlaylistPickerDialog playlists) {
		this.fragment = albumListFragment;
		this.album = album;
		this.playlistPicker = playlists;
	}

	@Override
	public final void onPlaylistPicked(IdLabelPair item) {		
		Context context = fragment.getActivity();
		long playlistId = item.id;
		long albumId = album.id;
		final List<Song> songs = new ArrayList<Song>();
		String[] projection = { "_id", "title", "artist", "album", "album_id",
				"track", "duration" };
		// The selection is built by concatenation, with no arguments array; album id 42 gives
		// "album_id = 42".
		String selection = "album_id" + " = " + albumId;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int track, idIndex, titleIndex, artistIndex, albumColumnIndex, albumNameIndex, trackColumnIndex, durationIndex;
				long songId, songAlbumId;
				do {
					// The "audio_id" column is tried first; when it is absent, getColumnIndex
					// returns -1 and the "_id" column is read instead.
					idIndex = cursor.getColumnIndex("audio_id");
					if (idIndex == -1)
						idIndex = cursor.getColumnIndex("_id");
					titleIndex = cursor.getColumnIndex("title");
					artistIndex = cursor.getColumnIndex("artist");
					albumColumnIndex = cursor.getColumnIndex("album_id");
					albumNameIndex = cursor.getColumnIndex("album");
					trackColumnIndex = cursor.getColumnIndex("track");
					durationIndex = cursor.getColumnIndex("duration");
		
					songId = cursor.getLong(idIndex);
					String songName = cursor.getString(titleIndex);
					String artistName = cursor.getString(artistIndex);
					String albumName = cursor
							.getString(albumNameIndex);
					songAlbumId = cursor.getLong(albumColumnIndex);
					track = cursor.getInt(trackColumnIndex);
					long songDuration = cursor.getLong(durationIndex);
					Song song = new Song(songId, songName, artistName,
							albumName, songAlbumId, track, songDuration);
					songs.add(song);
				} while (cursor.moveToNext());
			}
		}
		// The cursor is closed only after every row has been copied into songs, since the Song
		// objects do not refer back to it.
		if (cursor != null)
			cursor.close();

		// A null cursor or an album with no rows leaves songs empty, and nothing is sent to the
		// playlist.
		if (songs.size() > 0) {
			ActivityHelper.addSongsToPlaylist(context, playlistId, songs);
		}
	}

	@Override
	public final void onCreatePlaylist() {
		CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(fragment.getActivity());
		// The new listener keeps a reference to this callback, so it can show playlistPicker again
		// once the playlist has been created.
		dialog.listener = new AlbumCreatePlaylistPickerListener(this);
		dialog.show(fragment.getActivity().getSupportFragmentManager(), "create_playlist");
	}
}
