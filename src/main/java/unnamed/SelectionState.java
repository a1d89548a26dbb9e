package unnamed;

/**
 * Where the ringtone editor's two-segment playback stands: the join point on the seek bar's
 * timeline in ms, which segment plays, and whether the seek bar takes touches.
 */
public class SelectionState {
    public int splitMs;
    public boolean inFirstPart;
    public boolean inSecondPart;
    public boolean seekEnabled;
}
