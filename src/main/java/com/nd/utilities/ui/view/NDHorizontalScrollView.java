/*
 * Horizontal scroll view that can be told to stop intercepting touches, and leaves mostly vertical
 * drags to its children. After a finger lift it polls its own horizontal scroll offset through a
 * Handler until two consecutive polls match, then reports the scroll end to a listener along with
 * the lift event.
 */
package com.nd.utilities.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class NDHorizontalScrollView extends HorizontalScrollView
{
	/**
	 * When false, interception always returns false, so children receive every gesture.
	 */
	private boolean canScroll = true;

	/**
	 * Distances are summed absolute deltas since the last ACTION_DOWN. The last values are the
	 * previous touch point.
	 */
	private float xDistance, yDistance, xLast, yLast;

	private int lastX = 0;

	private OnScrollEndListener scrollEndListener;

	/**
	 * Message code that tags scroll-end polling messages.
	 */
	private int touchEventId = -9983761;

	public NDHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NDHorizontalScrollView(Context context)
	{
		super(context);
	}

	public void setCanScroll(boolean flag)
	{
		canScroll = flag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean b = false;
		if (canScroll)
		{
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();

				// Example: moves of (+5,+2) then (-4,+3) give xDistance 9 and yDistance 5, so the
				// view may still intercept.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;

				// mostly vertical movement: leave the event to the children
				if (yDistance > xDistance)
				{
					return b;
				}
			}
			b = super.onInterceptTouchEvent(ev);
		}
		return b;
	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			// Starts polling about 1 ms after the lift, while any fling is still moving the
			// offset.
			handler.sendMessageDelayed(handler.obtainMessage(touchEventId, ev),
					1);
		}
		return super.onTouchEvent(ev);
	}

	public void setOnScrollEndListener(OnScrollEndListener l)
	{
		scrollEndListener = l;
	}

	// Polls the scroll position until it stops changing, then reports the scroll end.
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == touchEventId)
			{
				// On the first poll, lastX still holds the offset saved by the previous gesture (0
				// initially). A lift with no change since then ends at once.
				if (lastX == getScrollX())
				{
					if (scrollEndListener != null)
					{
						scrollEndListener.scrollEnd(NDHorizontalScrollView.this,
								(MotionEvent) msg.obj);
					}
				}
				else
				{
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, msg.obj), 1);
					// Saved after queuing the next poll; the poll runs later on the same thread,
					// so it sees this value.
					lastX = getScrollX();
				}
			}
		}
	};
}
