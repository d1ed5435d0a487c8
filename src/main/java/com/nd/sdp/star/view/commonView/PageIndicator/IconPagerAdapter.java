package com.nd.sdp.star.view.commonView.PageIndicator;

/**
 * Supplies an icon per page for an indicator that draws icons instead of titles.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);
    
    // From PagerAdapter
    int getCount();
}
