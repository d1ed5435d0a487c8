/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh, Apache 2.0), which Maven
 * Central serves only as an apklib: the labels of a pull-to-refresh header or footer, as the app's callers use them.
 */
package com.handmark.pulltorefresh.library;

/**
 * The library's interface also has setLoadingDrawable and setTextTypeface; this one lacks them.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
