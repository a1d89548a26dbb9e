package com.bralaria.musicplayer.api.lastfm;

/**
 * One cover image: its address and its size name (small, medium, large, extralarge, mega).
 */
public final class Image {
    /**
     * Empty, not null, when the entry lacks #text or size.
     */
    private final String url;
    private final String size;

    Image(String url, String size) {
        this.url = url;
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
