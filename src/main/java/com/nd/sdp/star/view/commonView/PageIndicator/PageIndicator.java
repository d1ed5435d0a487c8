package com.nd.sdp.star.view.commonView.PageIndicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * An indicator that follows a ViewPager. Because it is itself the page change listener, callers
 * add their own listener through setOnPageChangeListener.
 */
public interface PageIndicator extends OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set a listener for page change events.
     * 
     * @param listener
     */
    public void setOnPageChangeListener(OnPageChangeListener listener);

    /**
     * Used by the {@link ViewPager}
     */
    public void notifyDataSetChanged();

    /**
     * Set the current page of both the {@link ViewPager} and indicator.
     * 
     * @param item
     */
    public void setCurrentItem(int item);
}
