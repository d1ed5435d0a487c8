/*
 * Draws a filled bar under a ViewPager that marks the current page and slides along while the user
 * drags. setViewPager makes this view the pager's page change listener and replaces any listener
 * set before. A caller that also needs page events must register through setOnPageChangeListener;
 * each event is forwarded there after the indicator has updated. onPageScrolled and onPageSelected
 * store the page and its fractional offset, and onDraw turns them into a rectangle one page wide.
 */
package com.nd.schoollife.ui.square.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 下方的下划线指示器: 在当前页对应的一段下面画一条线, 随滑动移动.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mListener;

    /**
     * Index of the page the bar starts from; with mPositionOffset it gives the bar's position.
     */
    private int mCurrentPage;

    /**
     * Fraction of the way from mCurrentPage to the next page, 0 when the pager has settled.
     */
    private float mPositionOffset;

    private boolean mFades = true;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF33B5E5);
    }

    public void setFades(boolean fades) {
        mFades = fades;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        mPaint.setColor(selectedColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is bound.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // Also keeps the division below from dividing by zero pages.
        if (count == 0) {
            return;
        }
        // Each page gets an equal share of the inner width. For example, width 300 with no padding
        // and 3 pages gives 100px per page, and page 1 with offset 0.5 puts the bar's left edge at
        // 150.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        // The bar fills the whole inner height of the view between the top and bottom padding.
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the pager that is already bound does nothing.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the old pager so it no longer calls back into this view.
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            // setCurrentItem needs a bound pager, so setViewPager must come first.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // The page is also stored here directly, then the view is redrawn.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored on every scroll frame, so the bar follows the finger between pages.
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Selection resets the offset so the bar sits exactly under the chosen page.
        mPositionOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
