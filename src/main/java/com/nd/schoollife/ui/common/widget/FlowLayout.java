/*
 * ViewGroup that places visible children left to right and wraps to a new row when the next child
 * would pass the content width. With any orientation other than 0, each child gets its own row.
 * onMeasure and onLayout apply the same wrap rule, so children are placed where their measured
 * size was counted.
 */
package com.nd.schoollife.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子视图从左到右排列, 一行放不下时换行(orientation 0); 其它值时竖排.
 */
public class FlowLayout extends ViewGroup {

    private int mOrientation = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        // Changing the rule changes the size, so a new measure is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, all children fit in one row.
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x > 0 keeps a child wider than the row from leaving an empty row above it. Example:
            // width 100 and children 40, 40 and 40 give x 40, then 80, then 80 + 40 > 100 moves
            // the third to the next row.
            if (mOrientation != 0 || (x > 0 && x + cw > maxWidth)) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
            // The measured content width is the width of the widest row.
            width = Math.max(width, x);
        }
        int h = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows break here against the laid-out width minus padding.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (mOrientation != 0 || (x > 0 && x + cw > maxWidth)) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
