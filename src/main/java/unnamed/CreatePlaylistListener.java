package unnamed;

import android.content.Intent;

/**
 * Once a playlist is created, shows the owner's playlist picker again under the "pick_playlist"
 * tag, then sends a CREATE_PLAYLIST broadcast.
 */
final class CreatePlaylistListener implements CreatePlaylistCallback {
   private PlaylistPickerListener owner;

   CreatePlaylistListener(PlaylistPickerListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onPlaylistCreated() {
      this.owner.pickerFragment.show(this.owner.holder.activity.getSupportFragmentManager(), "pick_playlist");
      this.owner.holder.activity.sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
   }
}
