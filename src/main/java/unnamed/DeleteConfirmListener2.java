/*
 * Runs once the user confirms deleting a song: it deletes the song through the host's main
 * activity, then reloads the host's content.
 */
package unnamed;

final class DeleteConfirmListener2 implements Action {
    private Song song;
    private SongOptionHandler owner;

    @Override
    public final void onConfirm() {
        owner.holder.host.mainActivity.deleteSong(song);
        owner.holder.host.reloadContent();
    }

    DeleteConfirmListener2(SongOptionHandler songOptionHandler, Song song) {
        owner = songOptionHandler;
        this.song = song;
    }
}
