/*
 * The title indicator checks for this with instanceof and then uses getTitle in place of the
 * adapter's getPageTitle.
 */
package com.nd.android.weiboui.widget.viewPagerIndicator;

/**
 * A pager adapter that names its pages for a title indicator.
 */
public interface TitleProvider {

	String getTitle(int position);
}
