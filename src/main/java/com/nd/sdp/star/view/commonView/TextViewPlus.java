/*
 * Text view that fades to half opacity while disabled and returns to full opacity when enabled
 * again, so a disabled text button looks dimmed.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可点击的文字按钮; 不可用时变为半透明
 */
public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha follows every call to setEnabled, so views that start out disabled only fade once
        // this is called.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
