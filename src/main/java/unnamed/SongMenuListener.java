package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.RingtoneEditActivity;
import com.bralaria.musicplayer.activities.SearchActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Acts on the entry chosen from a search row's menu spinner. It reads the row's song, closes the
 * spinner's dropdown by reflection, then switches on the action: 0 queues, 1 adds to a playlist, 2
 * edits tags, 3 opens the editor activity, 4 sets the song as ringtone, 5 deletes after
 * confirmation and 6 shares. The holder field is package-visible because DeleteConfirmListener
 * reads the activity through it.
 */
final class SongMenuListener implements ItemActionListener {
   final SearchResultViewHolder holder;

   SongMenuListener(SearchResultViewHolder holder, SearchActivity activity) {
      this.holder = holder;
   }

   @Override
   public final void onItemAction(int action) {
      int pos = this.holder.getAdapterPosition();
      // The song is looked up before the dropdown is closed, using the holder's current adapter
      // position.
      Song song = (Song)SearchActivity.getResultsAdapter(this.holder.activity).getItem(pos);

      // Invoke the spinner's hidden onDetachedFromWindow to dismiss its open dropdown
      try {
         // Each reflective failure is only printed, and the chosen action still runs.
         Method onDetachMethod = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
         onDetachMethod.setAccessible(true);
         onDetachMethod.invoke(this.holder.presetsSpinner);
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (InvocationTargetException e) {
         e.printStackTrace();
      }

      switch(action) {
         case 0:
            // Queueing needs a bound service; otherwise the choice has no effect.
            if (SearchActivity.getService(this.holder.activity) != null) {
               SearchActivity.getService(this.holder.activity).addToQueue(song);
            }
            break;
         case 1:
            PlaylistPickerDialog pickerFragment = PlaylistPickerDialog.newInstance();
            // The picker keeps a reference to itself through its listener so that it can be shown
            // again after a new playlist is created.
            pickerFragment.callback = new PlaylistPickerListener(this.holder, song, pickerFragment);
            pickerFragment.show(this.holder.activity.getSupportFragmentManager(), "pick_playlist");
            break;
         case 2:
            EditTagsDialog tagsFragment = EditTagsDialog.newInstance(song);
            // The holder's callback reloads search results once tags are saved.
            tagsFragment.listener = this.holder.callback;
            tagsFragment.show(this.holder.activity.getSupportFragmentManager(), "edit_tags");
            break;
         case 3:
            // The playback service's source is set to "SearchActivity" before the editor starts.
            PlaybackService.getInstance().setSource("SearchActivity");
            // An EDIT intent carrying the song path as a Uri plus the name, artist and album
            // extras, aimed at RingtoneEditActivity in this package, started with request code 1.
            Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(song.path));
            intent.putExtra("song_name", song.title);
            intent.putExtra("artist_name", song.artist);
            intent.putExtra("album_id", song.albumId);
            intent.setClassName(this.holder.activity.getPackageName(), RingtoneEditActivity.class.getName());
            this.holder.activity.startActivityForResult(intent, 1);
            break;
         case 4:
            // Runs only when MainActivity.isRingtoneAllowed reports permission; otherwise the
            // choice has no effect.
            if (MainActivity.isRingtoneAllowed(this.holder.activity)) {
               RingtoneSetter.setAsRingtone(this.holder.activity, song);
            }
            break;
         case 5:
            // The title is quoted in the prompt; for a song titled Foo, it reads the delete text
            // followed by "Foo"?.
            if (song != null) {
               ConfirmDialog confirmDialog = new ConfirmDialog(
                  this.holder.activity,
                  this.holder.activity.getString(R.string.delete_song_title),
                  this.holder.activity.getString(R.string.delete_song_content) + " \"" + song.title + "\"?",
                  new DeleteConfirmListener(this, song)
               );
               confirmDialog.show();
            }
            break;
         case 6:
            // Last case, so it needs no break.
            PermissionUtils.shareSong(this.holder.activity, song);
      }
   }
}
