/*
 * Carries out the options menu for one song in the list. The item position is turned into a Song
 * through the fragment's adapter, and the action code picks the handler. Codes 0 to 6 add the song
 * to now playing, pick a playlist, edit tags, edit the ringtone, set it as the ringtone, delete it
 * after a confirm dialog, and share it; any other code does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

final class SongActionHandler implements ItemActionListener2
{
    final SongListFragment fragment;

    SongActionHandler(SongListFragment fragmentHolder) {
        fragment = fragmentHolder;
    }

    @Override
    public final void onItemOption(int action, int position) {
        // The song is looked up before the switch, but only the delete branch checks it for null.
        Song song = fragment.adapter.getSong(position);
        Intent ringtoneEditIntent;
        switch (action) {
            case 0:
                ((MainActivity) fragment.getActivity()).addToNowPlaying(song);
                Toast.makeText(fragment.getContext(), song.title + " " + fragment.getActivity().getString(R.string.add_to_nowplaying_success), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                SongListFragment.showPlaylistPicker(fragment, song);
                return;
            case 2:
                SongListFragment.showTagEditor(fragment, song);
                return;
            case 3:
                ((MainActivity) fragment.getActivity()).prepareRingtoneEdit();
                ringtoneEditIntent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
                ringtoneEditIntent.putExtra("song_name", song.title);
                ringtoneEditIntent.putExtra("artist_name", song.artist);
                ringtoneEditIntent.putExtra("album_id", song.albumId);
                ringtoneEditIntent.setClassName(fragment.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
                fragment.startActivityForResult(ringtoneEditIntent, 1);
                return;
            case 4:
                // The ringtone is set only when the write settings permission check passes;
                // otherwise the action ends with no change.
                if (MainActivity.checkWriteSettingsPermission(fragment.getActivity())) {
                    RingtoneSetter.setAsRingtone(fragment.getActivity(), song);
                }
                return;
            case 5:
                if (song != null) {
                    new ConfirmDialog(fragment.activity, fragment.getString(R.string.delete_song_title), fragment.getString(R.string.delete_song_content) + " \"" + song.title + "\"?", new SongRemoveListener(this, song)).show();
                }
                return;
            case 6:
                MusicUtils.shareSong(fragment.activity, song);
                return;
            default:
                return;
        }
    }

}
