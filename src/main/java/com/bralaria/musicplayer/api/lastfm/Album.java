package com.bralaria.musicplayer.api.lastfm;

import java.util.List;

/**
 * The album of album.getinfo with its cover images, one per size.
 */
public final class Album {
    /**
     * Null when the answer has no image array.
     */
    private final List<Image> imageList;

    Album(List<Image> imageList) {
        this.imageList = imageList;
    }

    public List<Image> getImageList() {
        return imageList;
    }
}
