/*
 * Runs when the user confirms deleting a song from the search results. It removes the song through
 * MediaStoreSongDao, stops playback if that song is playing, shows a success or failure toast and
 * reloads the results.
 */
package unnamed;

import android.widget.Toast;

import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.SearchActivity;

final class DeleteConfirmListener implements Action {
   private SongMenuListener listener;
   private Song song;

   DeleteConfirmListener(SongMenuListener listener, Song song) {
      this.listener = listener;
      this.song = song;
   }

   @Override
   public final void onConfirm() {
      SearchActivity activity = this.listener.holder.activity;
      Song song = this.song;
      // A null song counts as a failure and reaches the cannot-delete toast without touching the
      // store.
      boolean success = song != null && MediaStoreSongDao.getInstance(activity).deleteSong(song);
      if (success) {
         // Stop playback if the deleted song is the one currently playing
         if (activity.service.currentSong != null && song.id == activity.service.currentSong.id) {
            activity.service.stopPlayback(true);
         }

         Toast.makeText(activity, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
      } else {
         Toast.makeText(activity, activity.getString(R.string.cannot_delete_file), Toast.LENGTH_SHORT).show();
      }

      // The reload runs after success and after failure alike and reuses the current filter text,
      // so the list shows what the store now holds.
      SearchActivity.reloadResults(this.listener.holder.activity, SearchActivity.getFilterText(this.listener.holder.activity));
   }
}
