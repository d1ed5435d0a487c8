/*
 * A LinearLayout row that keeps one OfficialAccountDetail for callers to read through getData; it
 * adds no drawing or layout of its own.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * A row of the public account list that carries its account.
 */
public class PspItemView extends LinearLayout {

    private OfficialAccountDetail mData;

    /**
     * The two-argument constructor is the one layout inflation calls, so the row can be declared
     * in XML.
     */
    public PspItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialAccountDetail getData() {
        return mData;
    }
}
