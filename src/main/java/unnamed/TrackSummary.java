/*
 * Holder for an id, a name, an album count and a track count; a null name becomes "<unknown>" on
 * construction.
 */
package unnamed;

public final class TrackSummary {
    public long id;
    public String name;
    public int albumCount;
    public int trackCount;


    public TrackSummary(long id, String name, int albumCount, int trackCount) {
        this.id = id;
        this.name = name == null ? "<unknown>" : name;
        this.albumCount = albumCount;
        this.trackCount = trackCount;
    }

}
