/*
 * ViewPager that advances one page every mInterval milliseconds while auto-scroll is on, wrapping
 * from the last page to the first. startAutoScroll posts a self-rescheduling task on a main-thread
 * handler. stopAutoScroll clears the flag and removes the pending task. The pages come from
 * whatever adapter is set when the task fires.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager: startAutoScroll后每隔interval毫秒翻到下一页, 最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay in milliseconds between page turns; a change takes effect from the next scheduled
     * turn.
     */
    private long mInterval = 3000;
    private boolean mAutoScroll;
    /**
     * Bound to the main looper so the task runs on the UI thread, where the page can be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or only one page, nothing moves but the task keeps rescheduling, so
            // pages added later start scrolling.
            if (mAutoScroll && adapter != null && adapter.getCount() > 1) {
                // Modulo wraps to the start: with 4 pages, from page 3 it goes to (3+1)%4 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Rechecking the flag after the move ends the loop once stopAutoScroll has run.
            if (mAutoScroll) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        // Removing any pending task first keeps repeated starts from stacking up several timers.
        mHandler.removeCallbacks(mScrollTask);
        mAutoScroll = true;
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }
}
