/*
 * Horizontal strip with one child per adapter item, laid side by side and shifted left by a scroll
 * offset. Drags call scrollTo, which clamps the offset, requests layout and reports the edges to
 * the Handler. onLayout recomputes the largest offset and reports again when it changes. Taps are
 * matched to children by their x position.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的奖品条：子项从左到右排开，scrollTo 按像素滚动；到达左右两端时向 initHandler
 * 传入的 Handler 发送 10/11（左端到/离）与 20/21（右端到/离）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mCurrentX;
	/**
	 * Total child width minus the view's width, never below 0; updated in onLayout.
	 */
	private int mMaxX;
	private Handler mHandler;
	private final GestureDetector mGesture;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value and scrolls toward the end.
				scrollTo(mCurrentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child index equals adapter position, since setAdapter adds one child per
					// item in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public void initHandler(Handler handler) {
		mHandler = handler;
	}

	public int getCurrentX() {
		return mCurrentX;
	}

	public int getMaxX() {
		return mMaxX;
	}

	public void scrollTo(int x) {
		// Clamped against the mMaxX of the last layout: with mMaxX 50, scrollTo(80) gives 50 and
		// scrollTo(-5) gives 0.
		mCurrentX = Math.max(0, Math.min(x, mMaxX));
		requestLayout();
		notifyEdges();
	}

	private void notifyEdges() {
		if (mHandler == null) {
			return;
		}
		// Both messages are sent every time; a strip that fits the view, with mMaxX 0, gets 10 and
		// 20.
		mHandler.sendEmptyMessage(mCurrentX <= 0 ? 10 : 11);
		mHandler.sendEmptyMessage(mCurrentX >= mMaxX ? 20 : 21);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mCurrentX = 0;
		// All item views are created here at once, with no recycling.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x - mCurrentX, 0, x - mCurrentX + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Three 100-pixel children in a 250-pixel view give x = 300 and mMaxX 50.
		int newMax = Math.max(0, x - (right - left));
		if (newMax != mMaxX) {
			mMaxX = newMax;
			notifyEdges();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// onDown returns true, so the detector consumes down events and they never reach the
		// children.
		return mGesture.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
}
