/*
 * Draws one extra header view over a ListView so the current section's title stays at the top. The
 * header is measured and laid out by the list but is not one of its children; it is drawn after
 * the rows in dispatchDraw. configureHeaderView asks the adapter, which must implement
 * PinnedHeaderAdapter, for the state of the first visible row. It slides the header up as the next
 * section arrives. It runs after each layout and, when the adapter is registered as the scroll
 * listener, on each scroll.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section header stays pinned at the top, pushed up by the next section's
 * header while scrolling.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The adapter of a pinned-header list.
     */
    public interface PinnedHeaderAdapter {
        /**
         * The states getPinnedHeaderState returns: hidden, resting at the top, or being pushed up
         * by the next section.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * The position passed here already excludes the list's own header views.
         */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position);
    }

    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private PinnedHeaderAdapter mAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // The new layout pass makes onMeasure and onLayout take up the new header's size and
        // position.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter leaves mAdapter null, and
        // configureHeaderView then returns at once.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child of the list, so it is measured here by hand with the
            // list's own measure specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header is put at the top-left at its measured size; configureHeaderView may then
            // shift it upward.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places the pinned header for the row now at the top of the list.
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        // Views added with addHeaderView come first in list positions. Subtracting their count
        // gives the adapter position, and a negative result means a list header is on top, so the
        // pinned header is hidden.
        int headerPosition = position - getHeaderViewsCount();
        switch (headerPosition < 0 ? PinnedHeaderAdapter.PINNED_HEADER_GONE : mAdapter.getPinnedHeaderState(headerPosition)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, headerPosition);
                // The header is laid out again only when it has moved, which spares layout work on
                // scrolls that keep it in place.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // In this state the first visible row is the last of its section. Once its bottom
                // is above the header's height, the header moves up by the difference: a 40 px
                // header and a row bottom of 25 px give y = -15. With no child the header stays at
                // 0.
                int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                mAdapter.configurePinnedHeader(mHeaderView, headerPosition);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            default:
                mHeaderVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawn after the rows so it covers them; the list's drawing time is passed on as the
            // header's.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
