/*
 * Mutable record of one track's metadata. Each constructor turns a null title, artist or album
 * into "<unknown>". The seven-argument form sets path to "" and available to true, the
 * eight-argument form takes a path and sets available to true, and the nine-argument form takes
 * both. No constructor sets genre, so it stays null until assigned.
 */
package unnamed;

public final class Song {
    public long id;
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public int trackNumber;
    public long duration;
    public boolean available;
    public String path;
    public String genre;

    public Song(long id, String title, String artist, String album, long albumId, int trackNumber, long duration) {
        this.id = id;
        this.title = title == null ? "<unknown>" : title;
        this.artist = artist == null ? "<unknown>" : artist;
        this.album = album == null ? "<unknown>" : album;
        this.albumId = albumId;
        this.trackNumber = trackNumber;
        this.duration = duration;
        this.available = true;
        this.path = "";
    }

    public Song(long id, String title, String artist, String album, long albumId, int trackNumber, long duration, String path) {
        this.id = id;
        this.title = title == null ? "<unknown>" : title;
        this.artist = artist == null ? "<unknown>" : artist;
        this.album = album == null ? "<unknown>" : album;
        this.albumId = albumId;
        this.trackNumber = trackNumber;
        this.duration = duration;
        // Unlike the three name fields, path is stored as given, even if null.
        this.path = path;
        this.available = true;
    }

    public Song(long id, String title, String artist, String album, long albumId, int trackNumber, long duration, String path, boolean isAvailable) {
        this.id = id;
        this.title = title == null ? "<unknown>" : title;
        this.artist = artist == null ? "<unknown>" : artist;
        this.album = album == null ? "<unknown>" : album;
        this.albumId = albumId;
        this.trackNumber = trackNumber;
        this.duration = duration;
        this.path = path;
        this.available = isAvailable;
    }
}
