/*
 * A clickable text span that passes its stored link string to CommonUtils.handleUrlEventCMPAndHttp
 * when tapped, and draws the link in a fixed colour without an underline.
 */
package com.nd.module_im.common.helper.msgSpan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.module_im.common.utils.CommonUtils;

/**
 * 消息体，文中点击
 */
public class ClickSpan extends ClickableSpan {
    private String mDataHref;
    private int mLinkColor;

    public ClickSpan(String pDataHref, int pLinkColor) {
        mDataHref = pDataHref;
        mLinkColor = pLinkColor;
    }

    @Override
    public void onClick(View widget) {
        CommonUtils.handleUrlEventCMPAndHttp(widget.getContext(), mDataHref);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is set before calling super because ClickableSpan.updateDrawState paints the
        // text in ds.linkColor; the underline is cleared afterwards because super turns it on.
        ds.linkColor = mLinkColor;
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
