/*
 * Abstract LinearLayout base that declares two hooks, onMenuAreaShow and onMenuAreaHide, which
 * subclasses must implement. Both constructors pass straight through to LinearLayout.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class IBottomMenuView extends LinearLayout {

    public IBottomMenuView(Context context) {
        super(context);
    }

    public IBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void onMenuAreaShow();

    protected abstract void onMenuAreaHide();
}
