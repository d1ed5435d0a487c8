// Stand-in for the app's renamed fork of the Android-PullToRefresh library (no registry serves it):
// only the members the app calls, written from its callers.
package com.sdp.starjay.pulltorefresh;

/** Texts shown by a pull-to-refresh loading layout. */
public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
