// Stand-in for the app's renamed fork of the Android-PullToRefresh library (no registry serves it):
// only the members the app calls, written from its callers.
package com.sdp.starjay.pulltorefresh;

import android.view.View;

import com.sdp.starjay.pulltorefresh.internal.LoadingLayout;

import java.util.LinkedHashSet;

/** Passes label changes to every loading layout it holds. */
public class LoadingLayoutProxy implements ILoadingLayout {
    private final LinkedHashSet<LoadingLayout> mLoadingLayouts = new LinkedHashSet<LoadingLayout>();

    void addLayout(LoadingLayout layout) {
        if (layout != null) {
            mLoadingLayouts.add(layout);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setRefreshingLabel(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setReleaseLabel(label);
        }
    }

    public void hideAllViews() {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
