/*
 * Static helpers for nested NDViewPager touch handling: disallowViewPager lets any child view stop
 * the nearest NDViewPager ancestor from intercepting on ACTION_DOWN and release it on UP or
 * CANCEL, the same logic NDViewPager applies to itself.
 */
package com.nd.utilities.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewTouchControl {
    
    public static void disallowViewPager(View view, MotionEvent ev){
        ViewParent parent = getView(view);
        if(parent!=null&&parent instanceof NDViewPager){
            switch(ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    ((ViewGroup)parent).requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((ViewGroup)parent).requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
    }
    
    
    // 向上最多查找8层父视图，返回遇到的NDViewPager，否则返回最后到达的父视图
    public static ViewParent getView(View view){
        ViewParent v = view.getParent();
        int index = 0;
        // The loop tests ancestors one through eight; with no match it returns the ninth ancestor,
        // or null once the chain runs out, so callers must check the type.
        while(++index<=8){
            if(v!=null&&v instanceof NDViewPager){
                break;
            }
            if(v!=null){
                v = v.getParent();
            }
        }
        return v;
    }
}
