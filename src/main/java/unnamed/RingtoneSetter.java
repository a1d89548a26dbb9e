package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bralaria.musicplayer.R;

/**
 * Makes a library song the phone's default ringtone; callers check the write-settings permission
 * first.
 */
public final class RingtoneSetter {
    private RingtoneSetter() {
    }

    public static void setAsRingtone(Context context, Song song) {
        // The song's MediaStore content Uri serves both to mark the row and as the new default.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        try {
            // Marking the row fails for files this app does not own on newer systems; the default
            // is set all the same.
            context.getContentResolver().update(uri, values, null, null);
        } catch (RuntimeException ignored) {
        }
        // Writes system settings; without the write-settings permission this throws
        // SecurityException.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        // Shown even when marking the row failed.
        Toast.makeText(context, context.getString(R.string.ringtone_set, song.title), Toast.LENGTH_SHORT).show();
    }
}
