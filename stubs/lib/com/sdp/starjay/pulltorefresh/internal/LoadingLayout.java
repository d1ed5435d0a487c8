// Stand-in for the app's renamed fork of the Android-PullToRefresh library (no registry serves it):
// only the members the app calls, written from its callers.
package com.sdp.starjay.pulltorefresh.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdp.starjay.pulltorefresh.ILoadingLayout;

/** Header or footer of a pull-to-refresh view: one line of text following the pull state. */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private final TextView mText;
    private CharSequence mPullLabel = "";
    private CharSequence mRefreshingLabel = "";
    private CharSequence mReleaseLabel = "";

    public LoadingLayout(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullLabel(CharSequence label) {
        mPullLabel = label;
        mText.setText(label);
    }

    public void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }

    public void pullToRefresh() {
        mText.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mText.setText(mReleaseLabel);
    }

    public void refreshing() {
        mText.setText(mRefreshingLabel);
    }

    public void reset() {
        mText.setText(mPullLabel);
    }
}
