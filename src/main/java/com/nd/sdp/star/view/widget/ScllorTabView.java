/*
 * Indicator bar drawn under tabs. The width is split evenly into mTabNum slots, and one slot is
 * filled at the position of the current tab plus the swipe fraction. setOffset is meant to be
 * called from page-scroll events and setCurrentNum on page selection. Each setter invalidates, so
 * the bar is redrawn at the new place.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签页下方的滑动指示条: 按页数等分宽度, 随页面滑动移动
 */
public class ScllorTabView extends View {
    /**
     * Always at least 1 because setTabNum clamps it, so onDraw never divides by zero.
     */
    private int mTabNum = 1;
    private int mCurrentNum;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScllorTabView(Context context) {
        super(context);
    }

    public ScllorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabNum(int tabNum) {
        mTabNum = Math.max(1, tabNum);
        invalidate();
    }

    public void setCurrentNum(int currentNum) {
        mCurrentNum = currentNum;
        // Clearing the offset snaps the bar exactly onto the chosen tab.
        mOffset = 0;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * @param position 当前页
     * @param offset   向下一页滑动的比例 [0,1)
     */
    public void setOffset(int position, float offset) {
        mCurrentNum = position;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 300px width with 3 tabs gives slots of 100px.
        float tabWidth = (float) getWidth() / mTabNum;
        // Tab 1 with offset 0.5 puts the bar from 150 to 250, halfway to tab 2.
        float left = (mCurrentNum + mOffset) * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), mPaint);
    }
}
