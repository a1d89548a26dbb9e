/*
 * Holds a MainActivity together with a song playlist, a position, an enabled flag and a current
 * Song. The constructor sets only the activity, so the other fields start at null, 0 or false
 * until assigned.
 */
package unnamed;

import com.bralaria.musicplayer.MainActivity;

import java.util.List;

public final class ActivityState {
    public final MainActivity activity;
    public List<Song> playlist;
    public int position;
    public boolean enabled;
    public Song currentStream;

    private ActivityState(MainActivity activity) {
        this.activity = activity;
    }

    public ActivityState(MainActivity activity, byte ignored) {
        this(activity);
    }
}
