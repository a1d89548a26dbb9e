package unnamed;

/**
 * Handles the playlist picker opened from a search row's menu. Picking a playlist adds the song
 * through BitmapDecoder.addToPlaylist using the chosen item's id. Asking for a new playlist opens
 * CreatePlaylistDialog, whose CreatePlaylistListener shows this same picker again once the
 * playlist exists.
 */
final class PlaylistPickerListener implements PlaylistPickCallback {
   final SearchResultViewHolder holder;
   private Song song;
   /**
    * Kept so that CreatePlaylistListener can reshow this picker after a playlist is created.
    */
   final PlaylistPickerDialog pickerFragment;

   PlaylistPickerListener(SearchResultViewHolder holder, Song song, PlaylistPickerDialog pickerFragment) {
      this.holder = holder;
      this.song = song;
      this.pickerFragment = pickerFragment;
   }

   @Override
   public final void onPlaylistPicked(IdLabelPair item) {
      BitmapDecoder.addToPlaylist(this.holder.activity, item.id, this.song);
   }

   @Override
   public final void onCreatePlaylist() {
      CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(this.holder.activity);
      createPlaylistDialog.listener = new CreatePlaylistListener(this);
      createPlaylistDialog.show(this.holder.activity.getSupportFragmentManager(), "create_playlist");
   }
}
