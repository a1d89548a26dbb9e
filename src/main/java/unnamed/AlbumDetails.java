/*
 * Holder for one album row; the constructor turns a null title or artist into "<unknown>", so a
 * new instance never holds null there.
 */
package unnamed;

public final class AlbumDetails {
    public long id;
    public String artist;
    public String title;
    public int songCount;
    public int year;

    public AlbumDetails(long id, String title, String artist, int year, int songCount) {
        this.id = id;
        this.title = title == null ? "<unknown>" : title;
        this.artist = artist == null ? "<unknown>" : artist;
        this.year = year;
        this.songCount = songCount;
    }
}
