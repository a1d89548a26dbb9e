/*
 * Drives the song loader behind the folder browser's context-menu actions. onCreateLoader reads
 * the position and item path from the loader arguments and builds a SongLoader for the fragment's
 * lastFolderPath. onLoadFinished stores the songs on the fragment, resolves the song at the item
 * path and runs the action selected by the fragment's loaderState. The position and path reach
 * onLoadFinished only through this object's fields, so each load depends on the arguments of the
 * last onCreateLoader call.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.R;

import java.util.List;

final class FileLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final FolderBrowserFragment fragment;
    /**
     * -1 means the whole folder for add-to-playlist; otherwise it is the play index used when no
     * item path was given.
     */
    private int currentPosition;
    private String itemPath;

    FileLoaderCallbacks(FolderBrowserFragment fragment) {
        super();
        this.fragment = fragment;
        this.currentPosition = 0;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        List<Song> songList = (List<Song>) data;
        FolderBrowserFragment fragment = this.fragment;

        try {
            fragment.songs = songList;

            // An empty folder returns before any action, so nothing plays, opens or is deleted.
            if (songList.size() <= 0) return;

            // Resolved once from itemPath and used by every action except play and the
            // whole-folder playlist add.
            Song currentSong = songList.get(FolderBrowserFragment.indexOfPath(songList, this.itemPath));

            // loaderState tells which context menu action requested the load
            if (fragment.loaderState == 1) {
                if (this.itemPath != null) {
                    // With a path, playback starts at that song's index; without one it starts at
                    // currentPosition, e.g. a null path and position 4 start at song 4.
                    FolderBrowserFragment.playSongsAt(fragment, FolderBrowserFragment.indexOfPath(songList, this.itemPath));
                } else {
                    FolderBrowserFragment.playSongsAt(fragment, this.currentPosition);
                }
            } else if (fragment.loaderState == 2) {
                try {
                    // -1 sends all of the fragment's songs to the playlist picker; any other
                    // position sends only currentSong.
                    if (this.currentPosition != -1) {
                        FolderBrowserFragment.pickPlaylistForSong(fragment, currentSong);
                    } else {
                        FolderBrowserFragment.pickPlaylistForSongs(fragment, fragment.songs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fragment.loaderState == 3) {
                fragment.activity.addToQueue(currentSong);
            } else if (fragment.loaderState == 5) {
                // prepareSongEdit runs before the editor opens, and a failure in
                // openRingtoneEditor is ignored.
                fragment.activity.prepareSongEdit();

                try {
                    FolderBrowserFragment.openRingtoneEditor(fragment, currentSong);
                } catch (Exception ignored) {

                }

            } else {
                if (fragment.loaderState == 6) {
                    try {
                        FolderBrowserFragment.showEditTagsDialog(fragment, currentSong);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (fragment.loaderState == 7) {
                    // The ringtone is set only when the activity reports it may write settings;
                    // otherwise the action does nothing.
                    if (MainActivity.canWriteSettings(fragment.activity)) {
                        try {
                            RingtoneSetter.setAsRingtone(fragment.activity, currentSong);
                        } catch (Exception ignored) {

                        }
                    }
                } else if (fragment.loaderState == 8) {
                    (new ConfirmDialog(fragment.activity, fragment.getString(R.string.delete_song_title),
                            fragment.getString(R.string.delete_song_content) + " \"" + currentSong.title + "\"?",
                            new DeleteConfirmListener3(this, currentSong))).show();
                } else if (fragment.loaderState == 9) {
                    MusicUtils.shareSong(fragment.activity, currentSong);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        SongLoader songLoader = null;

        try {
            if (args != null) {
                // currentPosition falls back to 0 and itemPath to null when the key is missing, so
                // a path from an earlier load does not carry over.
                this.currentPosition = args.getInt("key_current_pos");
                this.itemPath = args.getString("key_item_path");
            }

            // If anything throws, songLoader stays null and null is what the LoaderManager
            // receives.
            songLoader = new SongLoader(this.fragment.activity, this.fragment.lastFolderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return songLoader;
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
