/*
 * A plain TextView subclass that marks the text leaves of a parsed box message and adds no
 * behaviour of its own.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.widget.TextView;

/**
 * A leaf of a box message that shows text.
 */
public class InfoElement extends TextView {

    public InfoElement(Context context) {
        super(context);
    }
}
