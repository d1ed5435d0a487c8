/*
 * A ViewPager whose paging can be switched off, whose page-change animation runs for a
 * configurable fixed time, and which keeps an enclosing NDViewPager from taking over a gesture it
 * is tracking. At construction, reflection swaps the pager's private scroller for the inner
 * FixedSpeedScroller, which reads mDuration at each scroll start, so setDuration affects the next
 * page change. Touch interception finds the outer pager through ViewTouchControl.getView. The page
 * helpers shift indices by one between the caller's page number and the adapter item.
 */
package com.nd.utilities.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;

public class NDViewPager extends ViewPager{

    /**
     * 滑动速度， 单位ms
     */
    private int mDuration = 100;
    public NDViewPager(Context context) {
        super(context);
        // Must run after super so that the scroller ViewPager already created is the one replaced;
        // if reflection fails, the default scroller and speed stay.
        setViewPagerSpeed();
    }

    public NDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerSpeed();
    }
    /**
     * When false, the parent-disallow step is skipped and onTouchEvent consumes nothing, but
     * super.onInterceptTouchEvent still runs.
     */
    public boolean isCanMove = true;

    public void setCanMove(boolean isCanMove) {
        this.isCanMove = isCanMove;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isV = false;
        try
        {
            if(isCanMove){
                ViewParent parent = ViewTouchControl.getView(this);
                // getView may return an ancestor that is not an NDViewPager, or null, so only a
                // matching pager is told to stop intercepting on DOWN and released on UP or
                // CANCEL.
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
            // Any exception from the pager is printed and false is returned, leaving the event to
            // the child.
            isV = super.onInterceptTouchEvent(ev);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return isV;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isV = false;
        try {
            if(isCanMove){
                // With paging off this returns false, so the pager neither consumes nor scrolls;
                // exceptions are swallowed and also give false.
                isV = super.onTouchEvent(ev);
            }
        }catch(Exception e){
        }
        return isV;
    }
    public void setCurrentPage(int index){
        // Page numbers are items minus one, e.g. setCurrentPage(0) shows item 1 and getCurrentPage
        // then returns 0.
        this.setCurrentItem(index+1);
    }
    public int getCurrentPage(){
        return this.getCurrentItem()-1;
    }

    public View getChildAtItem(int index){
    	Logger.e(getClass(), "item:" + (index+1));
    	// Uses the same one-item offset on the layout's child order and logs the item at error
    	// level on every call.
    	return this.getChildAt(index+1);
    }


    private void setViewPagerSpeed() {
        try
        {
            // Relies on the support ViewPager keeping a private field named mScroller; if it is
            // absent, the exception is printed and paging keeps its default speed.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller fixSpeed = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
            mField.set(this, fixSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class FixedSpeedScroller extends Scroller
    {
        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored; the outer pager's current mDuration is used
            // instead.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }


    /**
     * 设置滑动间的duration
     * @param duration
     */
    public void setDuration(int duration){
        // Takes effect from the next startScroll, not for a scroll already running.
        this.mDuration = duration;
    }

    /**
     * 获取当前设置的滑动的持续时间
     */
    public int getDuration(){
        return mDuration;
    }

    /**
     * 设置 ViewPager 滑动时间为默认值， 100ms
     */
    public void setDefaultDuration(){
        // Restores the same 100 ms the field starts with.
        this.mDuration = 100;
    }
}
