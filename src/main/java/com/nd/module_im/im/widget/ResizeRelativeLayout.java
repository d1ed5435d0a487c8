/*
 * Reports height changes of the layout to the single listener set by setOnSizeChange.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the chat screen that tells its listener its new height whenever the window
 * resizes it (the soft keyboard opens or closes).
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public interface OnSizeChange {
        void onChange(int h);
    }

    /**
     * Holds only one listener; a later set replaces it, and setting null stops the reports.
     */
    private OnSizeChange mOnSizeChange;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChange(OnSizeChange onSizeChange) {
        mOnSizeChange = onSizeChange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, so the initial size is not reported, and a change in
        // width alone is skipped too; for example, a height going from 1920 to 1100 reports 1100.
        if (mOnSizeChange != null && oldh != 0 && h != oldh) {
            mOnSizeChange.onChange(h);
        }
    }
}
