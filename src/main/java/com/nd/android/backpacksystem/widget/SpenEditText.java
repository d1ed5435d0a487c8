/*
 * EditText whose reported selection jumps over the source text of a trailing image span, so a
 * cursor next to the end of an image tag covers the whole tag. getSelectionStart stores its result
 * in mSelectionStar, and getSelectionEnd reads that field, so the end result depends on a start
 * call having been made first.
 */
package com.nd.android.backpacksystem.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.EditText;

public class SpenEditText extends EditText {

	/**
	 * Start computed by the last getSelectionStart call and read by getSelectionEnd.
	 */
	private int mSelectionStar = 0;

	public SpenEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewDebug.ExportedProperty(category = "text")
	@Override
	public int getSelectionStart() {

		Spanned text = (Spanned) getText();
		if (null == text || !(text instanceof Spanned)) {
			return -1;
		}

		int start = text.getSpanStart(Selection.SELECTION_START);
		mSelectionStar = start;
		ImageSpan[] imageSpans;
		int textLen = text.length();
		// Only when the cursor is one character before the end, e.g. text "ab[smile]" (length 9)
		// with start 8: the last span's source "[smile]" is found at 2 and ends at 9, so start
		// becomes 2.
		if ((start + 1) == textLen) {
			Editable et = this.getEditableText();
			imageSpans = et.getSpans(start, textLen, ImageSpan.class);
			if (null != imageSpans && imageSpans.length > 0) {
				String imageTags = imageSpans[imageSpans.length - 1].getSource();
				String cText = text.toString();
				int mStart = cText.lastIndexOf(imageTags);
				if (mStart == -1) {
					return mSelectionStar;
				}
				int end = imageTags.length() + mStart;
				if (end == textLen) {
					mSelectionStar = mStart;
				}
			}
		}

		return mSelectionStar;

	}

	@ViewDebug.ExportedProperty(category = "text")
	@Override
	public int getSelectionEnd() {
		Spanned text = (Spanned) getText();
		if (null == text || !(text instanceof Spanned)) {
			return -1;
		}
		int selecteEnd = text.getSpanEnd(Selection.SELECTION_END);
		// Only when the end is one past the stored start: with stored start 2 and end 3, a span
		// whose source "[smile]" matches the text at 2 moves the end to 9.
		if (mSelectionStar == (selecteEnd - 1)) {
			Editable et = this.getEditableText();
			ImageSpan[] imageSpans = et.getSpans(mSelectionStar, text.length(), ImageSpan.class);
			if (null != imageSpans && imageSpans.length > 0) {
				for (ImageSpan span : imageSpans) {
					String imageTags = span.getSource();
					// Stops when the source would run past the text end, since subSequence would
					// fail.
					if ((mSelectionStar + imageTags.length()) > text.length()) {
						break;
					}
					if (!TextUtils.isEmpty(imageTags) &&
							imageTags.equals(text.subSequence(mSelectionStar, mSelectionStar + imageTags.length()).toString()))
					{
						selecteEnd = mSelectionStar + imageTags.length();
						break;
					}

				}

			}
		}

		return selecteEnd;
	}

}
