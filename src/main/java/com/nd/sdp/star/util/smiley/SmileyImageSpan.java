/*
 * Passes drawable, source text and vertical alignment straight to ImageSpan, adding only a
 * distinct type.
 */
package com.nd.sdp.star.util.smiley;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SmileyImageSpan extends ImageSpan{

	public SmileyImageSpan(Drawable b, String source, int verticalAlignment) {
		super(b, source, verticalAlignment);
	}
}
