/*
 * Carries out the option picked from a song row's spinner in the artist screen, using the song at
 * the row's current adapter position. Actions 0 to 6 add to now playing with a toast, open the
 * playlist picker, open the tag editor, pause and open the ringtone editor, set the ringtone,
 * delete after confirmation, and share. Any other value does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.Toast;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class SongOptionHandler implements OnOptionSelectedListener {
    final SongViewHolder2 holder;

    @Override
    public final void onItemAction(int action) {
        try {
            // Invokes Spinner's non-public onDetachedFromWindow on this row's spinner by
            // reflection; any reflection failure is printed and the action still runs.
            Method declaredMethod = Spinner.class.getDeclaredMethod("onDetachedFromWindow", new Class[0]);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(holder.presetsSpinner, new Object[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // getSong clamps a position past the end to the last song.
        Song song = holder.host.songAdapter.getSong(holder.getAdapterPosition());
        switch (action) {
            case 0:
                ((MainActivity) holder.host.getActivity()).addToNowPlaying(song);
                // The toast shows the song title followed by the localized success text.
                StringBuilder sb = new StringBuilder();
                sb.append(song.title);
                sb.append(" ");
                sb.append(holder.host.getActivity().getString(R.string.add_to_nowplaying_success));
                Toast.makeText(holder.host.getContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                ArtistFragment.showPlaylistPicker(holder.host, song);
                return;
            case 2:
                ArtistFragment.showTagEditor(holder.host, song);
                return;
            // Playback is paused first, then the editor gets the song path as data plus title,
            // artist and album id and is started with request code 1.
            case 3:
                ((MainActivity) holder.host.getActivity()).pausePlayback();
                Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
                intent.putExtra("song_name", song.title);
                intent.putExtra("artist_name", song.artist);
                intent.putExtra("album_id", song.albumId);
                intent.setClassName(holder.host.getActivity().getPackageName(), RingtoneEditActivity.class.getName());
                holder.host.startActivityForResult(intent, 1);
                return;
            case 4:
                // When canWriteSettings returns false, nothing happens.
                if (MainActivity.canWriteSettings(holder.host.getActivity())) {
                    RingtoneSetter.setAsRingtone(holder.host.getActivity(), song);
                    return;
                }
                return;
            case 5:
                if (song != null) {
                    // The delete runs only if the user confirms, and DeleteConfirmListener2 then
                    // reloads the host.
                    ConfirmDialog confirmDialog = new ConfirmDialog(holder.host.mainActivity, holder.host.getString(R.string.delete_song_title), holder.host.getString(R.string.delete_song_content) + " \"" + song.title + "\"?", new DeleteConfirmListener2(this, song));
                    confirmDialog.show();
                    return;
                }
                return;
            case 6:
                PermissionUtils.shareSong(holder.host.mainActivity, song);
                return;
            default:
                return;
        }
    }

    SongOptionHandler(SongViewHolder2 viewHolder, ArtistFragment fragment) {
        holder = viewHolder;
    }
}
