/*
 * Dispatches clicks from the playback screen's controls by view id to the bound PlaybackService,
 * which is read through PlaybackActivity's static accessors each time. Transport, shuffle and
 * repeat clicks change service state directly; most also update the matching button or progress
 * views. Album and artist clicks open MainActivity with extras, and favorite clicks read or write
 * the favorites table. Seek clicks move the position by a fixed number of milliseconds. Nothing
 * happens while no service is bound.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;
import com.bralaria.musicplayer.activities.PlaybackActivity;

public final class PlaybackControlListener implements View.OnClickListener {
    private PlaybackActivity activity;

    public PlaybackControlListener(PlaybackActivity playbackActivity) {
        activity = playbackActivity;
    }

    @Override
    public final void onClick(View v) {
        boolean isShuffleEnabled;
        // Every branch dereferences the service, so all clicks are ignored until the connection
        // has set it.
        if (PlaybackActivity.getService(activity) != null) {
            switch (v.getId()) {
                case R.id.play_pause_toggle: {
                    // Toggle play or pause, depending on state.
                    PlaybackActivity.getService(activity).togglePlayPause();
                    break;
                }
                case R.id.shuffle: {
                    // Toggle shuffle mode.
                    isShuffleEnabled = PlaybackActivity.getService(activity).isShuffleEnabled();
                    // The same service is fetched again here; the fields below are written
                    // directly on it rather than through methods.
                    PlaybackService svc = PlaybackActivity.getService(activity);

                    boolean should_shuffle = !isShuffleEnabled;
                    // If the service's shuffle field already equals the new value, the queue is
                    // not rebuilt, but the button below is still flipped.
                    if (svc.shuffle != should_shuffle) {
                        svc.shuffle = should_shuffle;

                        if (should_shuffle) {
                            // Build the shuffled play order.
                            svc.shuffleQueue();
                        }
                        else {
                            // Queue position becomes the current song's index in the plain queue.
                            svc.queuePosition = svc.songs.indexOf(svc.currentSong);

                            // Restore the play order to the unshuffled queue.
                            svc.shuffledSongs.clear();
                            // queuePosition is computed from songs before the copy. After the
                            // copy, shuffledSongs has the same order, so that index points at the
                            // current song there too; indexOf gives -1 if the current song is not
                            // in songs.
                            svc.shuffledSongs.addAll(svc.songs);
                        }
                    }

                    // The button is set from the value read before the toggle, so it shows the new
                    // mode.
                    PlaybackActivity.getShuffleButton(activity).setSelected(!isShuffleEnabled);
                    break;
                }
                case R.id.prev: {
                    // Go to previous track.
                    PlaybackService svc = PlaybackActivity.getService(activity);
                    // After the track change, the seek bar, seek arc and both time labels are
                    // reset so no stale position stays on screen.
                    svc.previous(true);
                    // Reset the progress display.
                    PlaybackActivity.getSeekBar(activity).setProgress(0);
                    PlaybackActivity.getSeekArc(activity).setProgress(0);
                    ((TextView) activity.findViewById(R.id.current_position)).setText(PermissionUtils.formatTime(0L));
                    // The current_position label is looked up by id, while this label comes from
                    // the activity accessor; both are set to the formatted zero time.
                    PlaybackActivity.getCurrentTimeView(activity).setText(PermissionUtils.formatTime(0L));
                    break;
                }
                case R.id.next: {
                    // Go to next track.
                    PlaybackService svc = PlaybackActivity.getService(activity);
                    svc.next(true);
                    // Reset the progress display.
                    PlaybackActivity.getSeekBar(activity).setProgress(0);
                    PlaybackActivity.getSeekArc(activity).setProgress(0);
                    ((TextView) activity.findViewById(R.id.current_position)).setText(PermissionUtils.formatTime(0L));
                    PlaybackActivity.getCurrentTimeView(activity).setText(PermissionUtils.formatTime(0L));
                    break;
                }
                case R.id.repeat: {
                    // Switch between repeat states and update button.
                    PlaybackService repeat_service = PlaybackActivity.getService(activity);
                    // Any mode other than 20 or 21 maps to 20. That covers 22 and also any
                    // unexpected value, which returns to the start of the cycle.
                    int curMode = repeat_service.repeatMode;
                    int toSet;

                    // Cycle through the repeat modes 20 -> 21 -> 22 -> 20.
                    switch (curMode) {
                        case 20:
                            toSet = 21;
                            break;
                        case 21:
                            toSet = 22;
                            break;
                        default:
                            toSet = 20;
                            break;
                    }

                    PlaybackService service = PlaybackActivity.getService(activity);
                    service.repeatMode = toSet;
                    // The field is set before the broadcast, so receivers that read repeatMode see
                    // the new value; the button is then refreshed.
                    service.broadcast("media.music.mp3player.musicplayer.REPEAT_MODE_CHANGED");

                    PlaybackActivity.refreshRepeatButton(activity);
                    break;
                }
                case R.id.song_album: {
                    // Open the song's album in the main screen.
                    long albumId = MediaStoreSongDao.getInstance(activity)
                            .getAlbumId(PlaybackActivity.getService(activity).currentSong.id);

                    // A result of -1 means the DAO returned no album for the current song's id,
                    // and the click does nothing.
                    if (albumId != -1) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // open_tab and _id are passed as extras to MainActivity; the artist branch
                        // below uses the same keys with a different tab value.
                        intent.putExtra("open_tab", "open_album");
                        intent.putExtra("_id", albumId);
                        activity.startActivity(intent);
                    }

                    break;
                }
                case R.id.song_artist: {
                    // Open the song's artist in the main screen.
                    long artistId = MediaStoreSongDao.getInstance(activity)
                            .getArtistId(PlaybackActivity.getService(activity).currentSong.id);

                    if (artistId != -1) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("open_tab", "open_artist");
                        intent.putExtra("_id", artistId);
                        activity.startActivity(intent);
                    }

                    break;
                }
                case R.id.action_volum: {
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    // ADJUST_SAME leaves the music stream's level unchanged; FLAG_SHOW_UI only
                    // brings up the system volume panel.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                    break;
                }
                case R.id.action_take_screen_shot: {
                    // Take a screenshot of the current PlaybackActivity view and display it
                    Bitmap screenShot = PlaybackActivity.captureScreen(PlaybackActivity.getScreenShotButton(activity));
                    // The bitmap comes from captureScreen applied to the view returned by
                    // getScreenShotButton and is handed to a dialog shown under the tag
                    // ScreenShot.
                    ScreenShotDialog dialog = new ScreenShotDialog(screenShot);
                    dialog.show(activity.getSupportFragmentManager(), "ScreenShot");
                    break;
                }
                case R.id.action_favorite: {
                    ImageButton button = (ImageButton) v;
                    long songId = PlaybackActivity.getService(activity).getCurrentSongId();
                    // The click toggles the favorite state: an existing favorite is removed and
                    // gets the normal icon; otherwise the current song's metadata is written as a
                    // row and the pressed icon is shown.
                    if (ActivityHelper.isFavorite(activity, songId)) {
                        ActivityHelper.removeFavorite(activity, songId);
                        button.setImageResource((R.drawable.ic_add_to_favorite_normal));
                    } else {
                        Song song = PlaybackActivity.getService(activity).currentSong;
                        DatabaseHelper helper = new DatabaseHelper(activity);
                        SQLiteDatabase database = helper.openDatabase();
                        ContentValues values = new ContentValues();
                        values.put("song_id", song.id);
                        values.put("title", song.title);
                        values.put("artist", song.artist);
                        values.put("album", song.album);
                        values.put("number", song.trackNumber);
                        values.put("album_id", song.albumId);
                        values.put("genre", song.genre);
                        values.put("duration", song.duration);
                        values.put("path", song.path);
                        // CONFLICT_REPLACE makes an insert that breaks a table constraint replace
                        // the old row instead of failing.
                        database.insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        // Both the helper's own close method and the framework close are called
                        // once the write is done.
                        helper.closeDatabase();
                        helper.close();
                        button.setImageResource((R.drawable.ic_add_to_favorite_pressed));
                    }
                    break;
                }
                case R.id.action_prev_5: {
                    // Seeking is only done while playing, so clicks while paused do nothing. The
                    // offsets are in milliseconds; 5000 is five seconds.
                    if (PlaybackActivity.getService(activity).isPlaying) {
                        // No clamping is done here. For example, at 3000 ms a 5-second rewind
                        // passes -2000 to seekTo, and how it is handled is left to the service.
                        PlaybackActivity.getService(activity).seekTo(PlaybackActivity.getService(activity).getPosition() - 5000);
                    }
                    break;
                }
                case R.id.action_prev_30: {
                    if (PlaybackActivity.getService(activity).isPlaying) {
                        PlaybackActivity.getService(activity).seekTo(PlaybackActivity.getService(activity).getPosition() - 30000);
                    }
                    break;
                }
                case R.id.action_prev_60: {
                    if (PlaybackActivity.getService(activity).isPlaying) {
                        PlaybackActivity.getService(activity).seekTo(PlaybackActivity.getService(activity).getPosition() - 60000);
                    }
                    break;
                }
                case R.id.action_next_5: {
                    if (PlaybackActivity.getService(activity).isPlaying) {
                        PlaybackActivity.getService(activity).seekTo(PlaybackActivity.getService(activity).getPosition() + 5000);
                    }
                    break;
                }
                case R.id.action_next_30: {
                    if (PlaybackActivity.getService(activity).isPlaying) {
                        PlaybackActivity.getService(activity).seekTo(PlaybackActivity.getService(activity).getPosition() + 30000);
                    }
                    break;
                }
                case R.id.action_next_60: {
                    if (PlaybackActivity.getService(activity).isPlaying) {
                        PlaybackActivity.getService(activity).seekTo(PlaybackActivity.getService(activity).getPosition() + 60000);
                    }
                    break;
                }
            }
        }
    }
}
