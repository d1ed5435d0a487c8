/*
 * Positions every child centred on the point given to setCenter, ignoring this layout's own
 * bounds; measuring is left to FrameLayout.
 */
package com.nd.android.draggabletip;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-window layout that lays its children out centred on a given point (the pop animation
 * where the bubble was released).
 */
public class BubbleLayout extends FrameLayout {

    private int mCenterX;
    private int mCenterY;

    public BubbleLayout(Context context) {
        super(context);
    }

    public void setCenter(int x, int y) {
        mCenterX = x;
        mCenterY = y;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // For odd sizes the extra pixel goes right or down: width 5 at centre 100 gives left
            // 98 and right 103.
            child.layout(mCenterX - w / 2, mCenterY - h / 2, mCenterX + w / 2 + w % 2, mCenterY + h / 2 + h % 2);
        }
    }
}
