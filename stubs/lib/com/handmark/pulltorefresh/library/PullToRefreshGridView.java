/*
 * Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh, Apache 2.0): a pull-to-refresh
 * GridView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Plain GridView here; the library uses its own subclass and id.
		GridView view = new GridView(context, attrs);
		view.setId(android.R.id.list);
		return view;
	}
}
