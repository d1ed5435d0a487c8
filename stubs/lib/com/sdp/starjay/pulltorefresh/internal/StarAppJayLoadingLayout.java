// Stand-in for the app's renamed fork of the Android-PullToRefresh library (no registry serves it):
// only the members the app calls, written from its callers.
package com.sdp.starjay.pulltorefresh.internal;

import android.content.Context;

/** The app's loading layout: shows the refreshing state when its animation is played. */
public class StarAppJayLoadingLayout extends LoadingLayout {

    public StarAppJayLoadingLayout(Context context) {
        super(context);
    }

    public void playGif() {
        refreshing();
    }
}
