/*
 * Replaces the characters of an emotion code with a picture sized mWidth × mHeight, drawn at the
 * bottom of the line. When no bitmap is given, it measures and draws "[name]" in the text's own
 * paint instead, so a missing image still leaves readable text.
 */
package com.nd.android.sdp.im.common.emotion.library.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;

/**
 * Draws an emotion in place of its code in a text: its image at the given size, or its name in
 * brackets where the image is not there.
 */
public class EmotionSpan extends ReplacementSpan {

	private final Emotion mEmotion;
	private final Bitmap mBitmap;
	private final int mWidth;
	private final int mHeight;

	public EmotionSpan(Emotion pEmotion, Bitmap pBitmap, int pWidth, int pHeight) {
		mEmotion = pEmotion;
		mBitmap = pBitmap;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public Emotion getEmotion() {
		return mEmotion;
	}

	private String getLabel() {
		return "[" + mEmotion.getText() + "]";
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		if (mBitmap == null) {
			// Without a bitmap the font metrics are left untouched, and the width is the label's
			// measured width rounded up.
			return (int) Math.ceil(paint.measureText(getLabel()));
		}
		if (fm != null) {
			// Raises the line's ascent to the image height so the line is tall enough. Example: a
			// height of 40 gives ascent = top = -40 and descent = bottom = 0.
			fm.ascent = -mHeight;
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		return mWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		if (mBitmap == null) {
			canvas.drawText(getLabel(), x, y, paint);
			return;
		}
		// Anchored to the line's bottom edge, not the baseline. The null source rect scales the
		// whole bitmap into the target size.
		Rect dst = new Rect((int) x, bottom - mHeight, (int) x + mWidth, bottom);
		canvas.drawBitmap(mBitmap, null, dst, paint);
	}
}
