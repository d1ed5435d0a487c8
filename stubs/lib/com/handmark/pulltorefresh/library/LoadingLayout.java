/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh): the header/footer shown while
 * a list is pulled or refreshing. A plain text line (label and last-updated label) instead of the library's animation.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The library's LoadingLayout is an abstract FrameLayout with image and progress views; this is a
 * concrete LinearLayout holding only two text views.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel = "Pull to refresh";
	private CharSequence mReleaseLabel = "Release to refresh";
	private CharSequence mRefreshingLabel = "Loading...";

	LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mLabel = new TextView(context);
		mSubLabel = new TextView(context);
		mSubLabel.setVisibility(View.GONE);
		addView(mLabel);
		addView(mSubLabel);
		reset();
	}

	final void pullToRefresh() {
		mLabel.setText(mPullLabel);
	}

	final void releaseToRefresh() {
		mLabel.setText(mReleaseLabel);
	}

	final void refreshing() {
		mLabel.setText(mRefreshingLabel);
	}

	final void reset() {
		mLabel.setText(mPullLabel);
	}

	CharSequence getLabel() {
		return mLabel.getText();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		reset();
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}
}
