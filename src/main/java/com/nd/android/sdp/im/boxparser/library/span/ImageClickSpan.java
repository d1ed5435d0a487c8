/*
 * Clickable span for one inline image that stores its source URL and its index in the view's image
 * list. A click passes that index and the full list from Config to the OnImageClick listener, if
 * one is set. The index stays 0 until setPosition is called.
 */
package com.nd.android.sdp.im.boxparser.library.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnImageClick;
import com.nd.android.sdp.im.boxparser.library.element.ImageElement;

public class ImageClickSpan extends ClickableSpan implements ImageElement {
	private String mSrc;
	private int mPosition;

	public ImageClickSpan(String src) {
		this.mSrc = src;
	}

	@Override
	public void onClick(View widget) {
		Config config = Config.getConfig(widget);
		OnImageClick onImageClick = config.getOnImageClick();
		if (null != onImageClick) {
			onImageClick.onClick(mPosition, Config.getImgs(widget));
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

	@Override
	public String getSrc() {
		return mSrc;
	}

	@Override
	public void setPosition(int position) {
		this.mPosition = position;
	}

}
