package unnamed;

/**
 * A null name is replaced with "<unknown>".
 */
public final class TrackSummary {
    public long id;
    public String name;
    public int trackCount;
    public int year;


    public TrackSummary(long id, String name, int trackCount, int year) {
        this.id = id;
        this.name = name == null ? "<unknown>" : name;
        this.trackCount = trackCount;
        this.year = year;
    }

}
