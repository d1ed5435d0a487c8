/*
 * A LinearLayout that reports every touch event dispatched to it, before its children see it, to
 * an optional RefreshListener, and then dispatches the event normally.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class WeiBoView extends LinearLayout {

	private RefreshListener mRefreshListener;

	public WeiBoView(Context context) {
		super(context);
	}

	public WeiBoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh(ev);
		}
		// The return value ignores the listener, so the listener cannot consume the event or
		// change how children handle it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.mRefreshListener = listener;
	}

	public static interface RefreshListener {
		void onRefresh(MotionEvent ev);
	}
}
