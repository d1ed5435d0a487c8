/*
 * Implemented by views whose content is built in a second step, after construction.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

public interface ElementView {
    void parseChildren() throws ParseException;
}
