/*
 * Replaces each inserted span of text with the emotion manager's decoded form of it, sized in
 * whole pixels from the editor's text size, so emotion codes become images as they are typed or
 * pasted.
 */
package com.nd.android.weiboui.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

/**
 * Input filter for the comment and compose editors: typed or pasted emotion codes are turned into
 * emotion images sized to the editor's text.
 */
public class CustomCommentFilter implements InputFilter {

	private final int mSize;

	public CustomCommentFilter(Context context, float textSize) {
		// Truncated to whole pixels; for example, a text size of 15.7 gives 15.
		mSize = (int) textSize;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Deletions (start == end) return null, which InputFilter treats as keeping the change
		// unchanged.
		if (source == null || start >= end) {
			return null;
		}
		// Only the inserted range is decoded, and the result replaces it.
		return EmotionManager.getInstance().decode(source.subSequence(start, end), mSize, mSize);
	}
}
