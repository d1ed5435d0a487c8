/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown by
 * the superclass while intercepting or handling touches, and then reports the event as not
 * handled.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Scrollable 状态下对viewpager添加事件进行兼容处理
 *
 */
public class CompatibleViewPager extends ViewPager {

	public CompatibleViewPager(Context context) {
		super(context);
	}
	
	public CompatibleViewPager(Context ctx, AttributeSet attrs){
	    super(ctx,attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// If the superclass throws, ret stays false, so the event is not intercepted.
		boolean ret = false;
		try {
			ret = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException x) {
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Same fallback: a caught exception leaves the event unconsumed.
		boolean ret = false;
		try {
			ret = super.onTouchEvent(ev);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException x) {
			
		}
		return ret;
	}

}
