/*
 * Clickable text span that passes its stored href string to the view's configured OnSpanClick
 * listener, and does nothing when no listener is set. It keeps the inherited link styling but
 * turns off the underline.
 */
package com.nd.android.sdp.im.boxparser.library.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;

public class ClickSpan extends ClickableSpan {
	private String mDataHref;

	public ClickSpan(String dataHref) {
		mDataHref = dataHref;
	}

	@Override
	public void onClick(View widget) {
		Config config = Config.getConfig(widget);
		OnSpanClick onSpanClick = config.getOnSpanClick();
		if (null != onSpanClick) {
			onSpanClick.onClick(mDataHref);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

}
