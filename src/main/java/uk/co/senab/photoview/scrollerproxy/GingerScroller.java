/*
 * Adapts OverScroller to the ScrollerProxy interface, passing fling, stop and position calls
 * straight to it. The caller drives the animation by calling computeScrollOffset each frame, then
 * reading getCurrX and getCurrY, for as long as it returns true. One flag can make a single
 * computeScrollOffset call advance the scroller twice.
 */
package uk.co.senab.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * Only quiets lint warnings about level 9 classes and adds no run-time check, so this proxy must
 * only be created on API level 9 or higher.
 */
@TargetApi(9)
public class GingerScroller extends ScrollerProxy{

	private boolean mFirstScroll = false;
	/**
	 * Wraps OverScroller, which has been available since API level 9.
	 */
	protected final OverScroller mScroller;
	
	public GingerScroller(Context context) {
		mScroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		// while mFirstScroll is set, one extra computation step runs first
		if(mFirstScroll){
			mScroller.computeScrollOffset();
			mFirstScroll = false;
		}
		return mScroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// overX and overY let the fling travel that far past the min and max bounds before the
		// scroller springs back.
		mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
		
	}

	@Override
	public void forceFinished(boolean finished) {
		mScroller.forceFinished(finished);
		
	}

	@Override
	public boolean isFinished() {
		// Reports true once a fling has ended or forceFinished(true) has stopped it.
		return mScroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return mScroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return mScroller.getCurrY();
	}

}
