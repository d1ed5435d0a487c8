/*
 * Builds an info element with right gravity, so its content sits at the trailing edge of the
 * column.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.view.Gravity;

import org.jsoup.nodes.Element;

/**
 * 箭头样式的按钮
 */
public class ArrowElement extends InfoElement {
    public ArrowElement(Context context, Element pLeafElement) {
        super(context);
        setGravity(Gravity.RIGHT);
    }
}
