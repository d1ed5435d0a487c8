/*
 * The index points into the list of all images of the same box message.
 */
package com.nd.android.sdp.im.boxparser.library;

import java.util.ArrayList;

/**
 * Told when an image of a box message is clicked: its index among all the box's images.
 */
public interface OnImageClick {
    void onClick(int index, ArrayList<String> images);
}
