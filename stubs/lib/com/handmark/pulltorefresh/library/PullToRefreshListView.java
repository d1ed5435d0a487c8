/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh, Apache 2.0): a pull-to-refresh
 * ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Plain ListView here; the library builds its own internal ListView subclass.
		ListView view = new ListView(context, attrs);
		view.setId(android.R.id.list);
		return view;
	}
}
