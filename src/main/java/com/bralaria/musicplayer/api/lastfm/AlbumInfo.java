/*
 * Holds the album parsed from an album.getinfo answer; the album is null when the answer had none.
 */
package com.bralaria.musicplayer.api.lastfm;

/**
 * Answer of album.getinfo.
 */
public final class AlbumInfo {
    private final Album album;

    AlbumInfo(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }
}
