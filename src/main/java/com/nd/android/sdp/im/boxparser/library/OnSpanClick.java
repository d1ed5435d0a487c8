/*
 * Receives the data-href value of the part that was clicked.
 */
package com.nd.android.sdp.im.boxparser.library;

/**
 * Told when a part of a box message with a link (data-href) is clicked.
 */
public interface OnSpanClick {
    void onClick(String href);
}
