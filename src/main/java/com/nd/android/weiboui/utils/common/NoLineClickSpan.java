package com.nd.android.weiboui.utils.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {

	/**
	 * constructor
	 */
	public NoLineClickSpan(String str) {
		super();
	}

	/**
	 * override the method in ClickableSpan
	 */
	public void onClick(View tView) {
	}

	/**
	 * override the method in ClickableSpan
	 */
	public void updateDrawState(TextPaint ds) {
		// Opaque ARGB colour. The link is drawn without underline, and onClick does nothing, so
		// callers must subclass to react.
		ds.setColor(0xff6e99b6); // text color
		ds.setUnderlineText(false); // no underline
	}
}
