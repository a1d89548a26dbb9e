package unnamed;

/** Shuffle header of a song list was pressed. */
public interface ShuffleListener {
    void onShuffle();
}
