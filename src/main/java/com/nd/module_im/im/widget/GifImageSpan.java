/*
 * An ImageSpan subclass that adds nothing but a distinct type; its constructor passes straight
 * through.
 */
package com.nd.module_im.im.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Gif 图片span
 */

public class GifImageSpan extends ImageSpan{

    public GifImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }
}
