/*
 * After a playlist is created in the single-song flow of PlaylistPickListener, reopens that picker
 * in the fragment's child fragment manager and broadcasts the create-playlist action.
 */
package unnamed;

import android.content.Intent;

final class CreatePlaylistListener2 implements CreatePlaylistCallback {

    private PlaylistPickListener parent;

    CreatePlaylistListener2(PlaylistPickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onPlaylistCreated() {
        this.parent.pickerDialog.show(this.parent.fragment.getChildFragmentManager(), "pick_playlist");
        this.parent.fragment.getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.CREATE_PLAYLIST"));
    }

}
