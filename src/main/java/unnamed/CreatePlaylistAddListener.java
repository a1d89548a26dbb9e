/*
 * After a playlist is created in the batch add-to-playlist flow, reopens the parent's picker in
 * the fragment's child fragment manager and broadcasts the create-playlist action.
 */
package unnamed;

import android.content.Intent;

final class CreatePlaylistAddListener implements CreatePlaylistCallback {

    private AddToPlaylistListener parent;

    CreatePlaylistAddListener(AddToPlaylistListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onPlaylistCreated() {
        this.parent.pickerDialog.show(this.parent.fragment.getChildFragmentManager(), "pick_playlist");
        this.parent.fragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }
}
