/*
 * Wheel control that lays out mVisibleItems rows centered on mCurrentItem, built fresh from a
 * WheelViewAdapter on every change. Vertical drags move the selection one item per full row height
 * through setCurrentItem, which clamps or wraps the index depending on mCyclic and notifies
 * changing listeners. Scrolling listeners hear when a drag starts and ends. The wheel registers a
 * data observer on its adapter, so adapter notifications rebuild the rows.
 */
package com.nd.sdp.star.view.widget.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.star.view.widget.wheelView.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件: 竖直显示当前项及其上下各若干项, 上下拖动一项的高度即切换一项
 */
public class WheelView extends LinearLayout {
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 36;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Row height in pixels; 36dp by default, replaceable through setItemHeight.
     */
    private int mItemHeight;
    /**
     * When true, indexes past either end wrap around instead of being rejected.
     */
    private boolean mCyclic = false;

    /**
     * Listeners are called in the order they were added; adding the same one twice calls it twice.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

    private float mLastTouchY;
    private float mScrollDistance;
    /**
     * True from the first move of a drag until release or cancel, so each drag sends exactly one
     * start and one finish.
     */
    private boolean mIsScrolling;

    /**
     * Both change and invalidation rebuild the rows, so the wheel shows the adapter's current data
     * and styling.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 36dp converted to pixels and rounded, e.g. density 3 gives 108.5, which becomes 108px.
        mItemHeight = (int) (DEF_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuildItems();
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
        rebuildItems();
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer is moved from the old adapter to the new one, so the old adapter no longer
        // triggers rebuilds here. The current index is kept as is.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        // With no adapter or no items there is nothing to select, and the call does nothing.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps negatives as well: with 5 items, -1 gives ((-1%5)+5)%5 = 4 and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, and they run before the rows are rebuilt.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
        // The rows are rebuilt even when the index did not change, so a clamped step still
        // redraws.
        rebuildItems();
    }

    /**
     * 重新生成可见的项: 当前项居中, 上下各显示 mVisibleItems/2 项
     */
    private void rebuildItems() {
        // Old rows are discarded and new ones requested with no recycled view, so the adapter
        // builds each row again.
        removeAllViews();
        if (mViewAdapter == null || mVisibleItems <= 0) {
            return;
        }
        int count = mViewAdapter.getItemsCount();
        // For 5 visible items half is 2 and rows current-2 to current+2 are built. An even count
        // such as 4 also builds 5 rows.
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            int index = i;
            if (mCyclic && count > 0) {
                // In cyclic mode the rows above item 0 show the last items, e.g. with 10 items and
                // current 0 the top rows are 8 and 9.
                index = ((i % count) + count) % count;
            }
            // Indexes outside the list get an empty View of the same height, so the current item
            // stays in the middle row.
            View item = index >= 0 && index < count ? mViewAdapter.getItem(index, null, this) : null;
            if (item == null) {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel or one without an adapter still consumes the touch, so it does not
        // reach the views behind it.
        if (!isEnabled() || mViewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                // Each drag starts with no carried-over distance.
                mScrollDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrolling) {
                    mIsScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Movement adds up across events, so a slow drag still reaches a full row.
                mScrollDistance += event.getY() - mLastTouchY;
                mLastTouchY = event.getY();
                // A 250px drag with 108px rows makes two steps and leaves 34px. The mItemHeight >
                // 0 check keeps a zero height from looping forever.
                while (Math.abs(mScrollDistance) >= mItemHeight && mItemHeight > 0) {
                    // 向下拖动显示上面的项
                    int step = mScrollDistance > 0 ? -1 : 1;
                    mScrollDistance += step * mItemHeight;
                    // Non-cyclic wheels refuse steps past either end, but the distance is still
                    // used up, so the loop ends.
                    setCurrentItem(mCurrentItem + step);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no move never started scrolling, so it sends no finish.
                if (mIsScrolling) {
                    mIsScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
