/*
 * Implemented by the host app to map a box message's image reference to a loadable address and a
 * placeholder.
 */
package com.nd.android.sdp.im.boxparser.library;

/**
 * Turns the image references of a box message into loadable addresses.
 */
public interface ImageUrlGetter {
    String getImageUrl(String url, int maxWidth);

    /**
     * Drawable shown while the image loads.
     */
    int getDefaultImg(String url);
}
