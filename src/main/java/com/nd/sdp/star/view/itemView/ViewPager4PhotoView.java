/*
 * A ViewPager that swallows exceptions thrown while handling touches and reports such events as
 * not consumed instead of crashing.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸事件处理中抛出的异常的ViewPager
 */
public class ViewPager4PhotoView extends ViewPager {

    public ViewPager4PhotoView(Context context) {
        super(context);
    }

    public ViewPager4PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike interception, only IllegalArgumentException is caught here; other exceptions still
     * propagate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // 忽略异常事件
            return false;
        }
    }
}
