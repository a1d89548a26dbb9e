/*
 * Maps a row's menu action number, 0 to 6, to an operation on the song at the given adapter
 * position: add to now playing, pick a playlist, edit tags, edit as a ringtone, set as ringtone,
 * delete after confirmation, or share. Any other number does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

final class SongMenuListener2 implements ItemActionListener2 {

	final SongListFragment fragment;

	public SongMenuListener2(SongListFragment songListFragment) {
		this.fragment = songListFragment;
	}

	public final void onItemOption(int action, int position) {

		Song song = this.fragment.adapter.getSong(position);
		switch (action) {
			case 0:
				((MainActivity) this.fragment.getActivity()).addToNowPlaying(song);
				Toast.makeText(this.fragment.getContext(), song.title + " " + this.fragment.getActivity().getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
				return;
			case 1:
				PlaylistPickerDialog pickerDialog = PlaylistPickerDialog.newInstance();
				// The picker's listener gets the dialog itself so it can show it again after a new
				// playlist is created.
				pickerDialog.listener = new PlaylistPickListener2(this.fragment, song, pickerDialog);
				pickerDialog.show(this.fragment.getChildFragmentManager(), "pick_playlist");
				return;
			case 2:
				EditTagsDialog tagsDialog = EditTagsDialog.newInstance(song);
				tagsDialog.listener = this.fragment.tagEditListener;
				tagsDialog.show(this.fragment.getChildFragmentManager(), "edit_tags");
				return;
			case 3:
				((MainActivity) this.fragment.getActivity()).prepareForRingtoneEdit();
				// The song's file path becomes the intent data, with name, artist and album id as
				// extras. The explicit class name sends the intent to RingtoneEditActivity in this
				// app's package, with request code 1.
				Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
				intent.putExtra("song_name", song.title);
				intent.putExtra("artist_name", song.artist);
				intent.putExtra("album_id", song.albumId);
				intent.setClassName(this.fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
				this.fragment.startActivityForResult(intent, 1);
				return;
			case 4:
				// The ringtone is set only when checkWriteSettings returns true; otherwise nothing
				// more happens here.
				if (MainActivity.checkWriteSettings(this.fragment.getActivity())) {
					RingtoneSetter.setAsRingtone(this.fragment.getActivity(), song);
					return;
				}
				return;
			case 5:
				if (song != null) {
					// The confirm text quotes the title; for a title of Song A it ends with "Song
					// A"? after the delete message.
					new ConfirmDialog(this.fragment.activity, this.fragment.getString(R.string.delete_song_title), this.fragment.getString(R.string.delete_song_content) + " \"" + song.title + "\"?", new DeleteConfirmListener4(this, song)).show();
				}
				return;
			case 6:
				MusicUtils.shareSong(this.fragment.activity, song);
				return;
			default:
				return;
		}
	}
}
