/*
 * Vertical text wheel that rebuilds its child TextViews around mCurrentItem whenever the adapter,
 * the visible count or the current item changes. The current item is drawn in full black and the
 * others in a lighter black. Vertical drags are added up, and each full row height dragged moves
 * the selection one item through setCurrentItem, which ignores indexes outside the adapter.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字滚轮: 竖直显示当前项及其上下各若干项, 上下拖动一行的高度即切换一项
 */
public class WheelView extends LinearLayout {
    private static final int DEF_ITEM_HEIGHT_DP = 36;
    private static final int ITEM_COLOR = 0x99000000;
    private static final int CUR_COLOR = 0xFF000000;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    /**
     * Row height in pixels, fixed at construction from 36dp.
     */
    private final int mItemHeight;
    private float mLastTouchY;
    private float mScrollDistance;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Rounded to the nearest pixel: 36dp at density 2 is 72.5, which becomes 72px.
        mItemHeight = (int) (DEF_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts at item 0.
        mCurrentItem = 0;
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are ignored, so dragging stops at the first and last item. An
        // unchanged index skips the rebuild.
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
            return;
        }
        mCurrentItem = index;
        rebuildItems();
    }

    private void rebuildItems() {
        removeAllViews();
        // A null adapter or a non-positive count leaves the wheel empty.
        if (mAdapter == null || mVisibleItems <= 0) {
            return;
        }
        // The loop builds 2*half+1 rows, so 5 visible items give rows current-2 to current+2, and
        // an even count such as 4 also gives 5 rows.
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            // Indexes before the start or past the end can come back null and are shown as empty
            // rows, so the current item stays in the middle.
            String text = mAdapter.getItem(i);
            item.setText(text == null ? "" : text);
            item.setTextColor(i == mCurrentItem ? CUR_COLOR : ITEM_COLOR);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                mScrollDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is kept between move events, so slow drags still add up to a full
                // row.
                mScrollDistance += event.getY() - mLastTouchY;
                mLastTouchY = event.getY();
                // A 150px drag with 72px rows gives two steps and leaves 6px. Each pass uses up
                // one row of distance even when setCurrentItem refuses the step at either end, so
                // the loop ends.
                while (Math.abs(mScrollDistance) >= mItemHeight) {
                    // Dragging down (positive distance) moves toward earlier items.
                    int step = mScrollDistance > 0 ? -1 : 1;
                    mScrollDistance += step * mItemHeight;
                    setCurrentItem(mCurrentItem + step);
                }
                break;
        }
        // Every event is consumed so that this view keeps receiving the move events of the
        // gesture.
        return true;
    }
}
