/*
 * Turns raw touch events into gesture callbacks that subclasses override: press and restore,
 * click, long click, four swipe directions, two-finger zoom and three-finger zoom. onTouched is
 * the only entry point. The down event stores the start point, resets the flags and posts a
 * delayed long-click check. Move events measure drift, zoom ratios and elapsed time. The up event
 * chooses among onUp, click and swipe. The flag fields carry the state of one gesture from down to
 * up.
 */
package com.nd.module_im.im.util;

import android.os.Handler;
import android.view.MotionEvent;

public abstract class MotionEventManager {
	/**
	 * Drift in pixels from the down point beyond which the gesture can no longer be a click or
	 * long click; (100,100) to (130,120) is about 36.06 px, so the click is dropped.
	 */
	private static final int CLICK_CRITICAL_VALUE = 35;

	/**
	 * Default and minimum long-click delay in milliseconds.
	 */
	private static final int LONG_CLICK_TIME = 700;
	
	/**
	 * Latest ratios of the current two-finger distance and three-finger triangle area to their
	 * values when those fingers landed.
	 */
	private float mScale, mTripleScale; 

	private float mNowX, mNowY, mStartX, mStartY;
	private float mOriDistance;
	private float mOriArea, mNowArea;
	
	/**
	 * Minimum swipe distance on each axis. Both stay 0 until setCriticalValues is called, so any
	 * movement on the dominant axis counts as a swipe.
	 */
	private float mCriticalXValue, mCriticalYValue;
	
	private float mSourceComputeValue;
	
	private boolean mbIsDoubleTouch = false;
	private boolean mbIsTripleTouch = false;
	
	/**
	 * True from down until the finger drifts past 35 px or a second finger lands; click and both
	 * long-click paths require it.
	 */
	private boolean mbCanBeClick = false;
	private boolean mbLongClickNotified= false;
	/**
	 * True only while a single finger is down; a second finger or the up clears it, so the pending
	 * long-click runnable does nothing.
	 */
	private boolean mbIsSingleDown = false;
	
	/**
	 * Set once onPress has shown the pressed state in this gesture, cleared on each down, and read
	 * on up to decide when onReStore runs.
	 */
	protected boolean mbChangeBackGroundNotified = false;
	
	private int mChangeBackGroundTime = 100;
	private int mLongClickTime = LONG_CLICK_TIME;

	/**
	 * Incremented on each down so a long-click runnable can tell whether a newer press has started
	 * since it was posted.
	 */
	private int mPressId = 0;
	/**
	 * Created without a Looper, so it binds to the calling thread's Looper; onTouched must
	 * therefore run on a thread that has one, such as the UI thread.
	 */
	private class MyHandler extends Handler {

		private int mId;
		
		public void setId(int id) {
			mId = id;
		}
	
		public boolean isIdChanged(int newId) {
			return mId != newId;
		}
	}
	
	public void setSourceComputeValue(float sourceValue) {
		mSourceComputeValue = sourceValue;
	}
	
	/**
	 * Only values above 700 ms are kept: 1000 is stored, while 500 leaves the current value.
	 */
	public void setLongClickTime(int time) {
		if(time > LONG_CLICK_TIME) {
			mLongClickTime = time;
		}
	}
	
	/**
	 * onTouch runs for every event before dispatch; the return value is whatever the last gesture
	 * callback reported, and false when none ran.
	 */
	public boolean onTouched(MotionEvent event) {
		boolean haveDealed = false;
		onTouch();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = event.getX();
			mStartY = event.getY();
			haveDealed = onDown(mStartX, mStartY);
			mbCanBeClick = true;
			mbIsSingleDown = true;
			mbChangeBackGroundNotified = false;
			// 以下判断是否处于长按状态
			{
				++mPressId;
				final MyHandler handler = new MyHandler();
				handler.setId(mPressId);
				// The delay is mLongClickTime, the same value the ACTION_MOVE check uses, and
				// whichever path fires first sets mbLongClickNotified and blocks the other.
				handler.postDelayed(new Runnable() {
					public void run() {
						// Fires only if no newer down has happened and the finger stayed single
						// and within 35 px for the whole delay.
						if (!handler.isIdChanged(mPressId)) {
							if (mbCanBeClick && mbIsSingleDown) {
								debug("mbCanBeClick && mbIsSingleDown && mbLongClickNotified="
										+ mbLongClickNotified);
								if(!mbLongClickNotified) {
									debug("mbLongClickNotified="
											+ mbLongClickNotified);
									onLongClick(mStartX, mStartY);
									mbLongClickNotified = true;
								}
							}
						}
					}
				}, mLongClickTime);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			mNowX = event.getX();
			mNowY = event.getY();
			// Once cleared, click candidacy stays off for the rest of the gesture; only the next
			// down sets it again.
			if (getDistance(mNowX, mNowY, mStartX, mStartY) > CLICK_CRITICAL_VALUE) {
				mbCanBeClick = false;
			}
			onMove(mStartX, mNowX, mStartY, mNowY);
			if(mbIsTripleTouch) {
				if (event.getPointerCount() > 2) {
					mNowArea = getArea(event);
					mTripleScale = mNowArea / mOriArea;
					haveDealed = onTripleZoom(mTripleScale);
				} else {
					mbIsTripleTouch = false;
				}
			} else if (mbIsDoubleTouch) {
				if (event.getPointerCount() > 1) {
					float nowDistance = getDistance(event.getX(0),
							event.getY(0), event.getX(1), event.getY(1));
					// Fingers 200 px apart at second-finger down and 300 px apart now give a scale
					// of 1.5.
					mScale = nowDistance / mOriDistance;
					haveDealed = onZoom(mScale, mSourceComputeValue);
				} else {
					mbIsDoubleTouch = false;
				}
			} else {
				// Time-based long click for a single finger that keeps sending moves; between 100
				// ms and the long-click time, onPress fires once to show the pressed state.
				if (mbCanBeClick && !mbLongClickNotified) {
					float timePassed = event.getEventTime()
							- event.getDownTime();
					if (timePassed > mLongClickTime) {
						haveDealed = onLongClick(mNowX, mNowY);
						mbLongClickNotified = true;
					}
					else if(timePassed>mChangeBackGroundTime && !mbChangeBackGroundNotified) {
						onPress(mNowX, mNowY);
						mbChangeBackGroundNotified = true;
					}
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_2_DOWN:
			int pointCount = event.getPointerCount();
			mbIsSingleDown = false;
			if (pointCount >= 2) {
				mOriDistance = getDistance(event.getX(0), event.getY(0),
						event.getX(1), event.getY(1));
				haveDealed = onDoubleTouchTown();
				mbIsDoubleTouch = true;
				mbCanBeClick = false;
			} else {
				mbIsDoubleTouch = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_3_DOWN:
			int triplePointCount = event.getPointerCount();
			mbIsSingleDown = false;
			if (triplePointCount >= 3) {
				haveDealed = onTripleTouchTown();
				mbIsDoubleTouch = false;
				mbCanBeClick = false;
				mbIsTripleTouch = true;
				// Triangle area baseline for onTripleZoom and getFinalTripleZoom, taken when the
				// third finger lands.
				mOriArea =  getArea(event);
			} else {
				mbIsTripleTouch = false;
				mbIsDoubleTouch = false;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			mNowX = event.getX();
			mNowY = event.getY();
			mbIsSingleDown = false;
			mbLongClickNotified = false;
			// Ending a two-finger gesture returns false without calling onUp, click or swipe
			// handling.
			if (mbIsDoubleTouch) {
				mbIsDoubleTouch = false;
				break;
			}
				
			haveDealed = onUp(mNowX, mNowY);
			// If onUp returns true, click and swipe are skipped and only a shown pressed state is
			// restored.
			if(!haveDealed) {
				if (mbCanBeClick) {
					float timePassed = event.getEventTime()
							- event.getDownTime();
					// A click needs the up to come before the long-click time. An already shown
					// pressed state is restored at once; otherwise it is shown now and restored
					// after 100 ms, so a quick tap still flashes.
					if (timePassed < mLongClickTime) {
						haveDealed = onClick();
						if(mbChangeBackGroundNotified) {
							onReStore(mNowX, mNowY);
						} else {
							onPress(mNowX, mNowY);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									onReStore(mNowX, mNowY);
								}
							}, mChangeBackGroundTime);
						}
						// When onClick returns false, the same up is still tested as a swipe.
						if(haveDealed) {
							break;
						}	
					}
				}
				
				// The dominant axis decides the direction, and equal magnitudes go to the vertical
				// branch. Deltas are passed signed: a delta of (-80, 30) with an X threshold of 50
				// calls onSlipLeft(-80).
				float deltaX = mNowX - mStartX, deltaY = mNowY - mStartY;
				float absDeltaX = Math.abs(deltaX), absDeltaY = Math
						.abs(deltaY);
				if(absDeltaX > absDeltaY) {
					if(absDeltaX > mCriticalXValue) {
						if(deltaX > 0) {
							haveDealed = onSlipRight(deltaX);
						} else {
							haveDealed = onSlipLeft(deltaX);
						}
					}
				} else {
					if(absDeltaY > mCriticalYValue) {
						if(deltaY > 0) {
							haveDealed = onSlipDown(deltaY);
						} else {
							haveDealed = onSlipUp(deltaY);
						}
					}
				}
				if(mbChangeBackGroundNotified) {
					onReStore(mNowX, mNowY);
				}
			} else if(mbChangeBackGroundNotified) {
				onReStore(mNowX, mNowY);
			}
			break;
			
		// Lifting any extra finger ends zoom tracking, so later moves fall through to
		// single-finger handling.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			mbIsDoubleTouch = false;
			break;
		case MotionEvent.ACTION_POINTER_3_UP:
			mbIsTripleTouch = false;
			break;
		}
		return haveDealed;
	}

	public void setCriticalValues(float xValue, float yValue) {
		mCriticalXValue = xValue;
		mCriticalYValue =yValue;
	}
	
	private float getDistance(float startX, float startY, float nowX, float nowY) {
		float deltaX = nowX - startX;
		float deltaY = nowY - startY;
		float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		return distance;
	}

	private float getArea(MotionEvent event) {
		float distance1 = getDistance(event.getX(0), event.getY(0),
				event.getX(1), event.getY(1));
		float distance2 = getDistance(event.getX(0), event.getY(0),
				event.getX(2), event.getY(2));
		float distance3 = getDistance(event.getX(1), event.getY(1),
				event.getX(2), event.getY(2));
		float area = getArea(distance1, distance2, distance3);
		return area;
	}

	/**
	 * Heron's formula: sides 3, 4 and 5 give a half-perimeter of 6 and an area of sqrt(6*3*2*1) =
	 * 6.
	 */
	private float getArea(float side1, float side2, float side3) {
		float halfC = (side1 + side2 + side3) / 2;
		float area = (float) Math.sqrt(halfC * (halfC - side1) * (halfC - side2)
				* (halfC - side3));
		return area;
	}
	
	private void debug(String text) {
		// no use
	}
	
	//***********************以下为可继承的函数****************************
	
	protected void onTouch() {
		
	}
	
	protected boolean onDown(float firstDownX, float firstDownY) {
		return false;
	}
	
	protected boolean onMove(float firstDownX, float nowX, float firstDownY, float nowY) {
		return false;
	}
	
	protected boolean onUp(float nowX, float nowY) {
		return false;
	}
	
	protected boolean onZoom(float scale, float sourceComputeValue) {
		return false;
	}
	
	protected boolean onTripleZoom(float scale) {
		return false;
	}
	
	protected boolean onDoubleTouchTown() {
		return false;
	}
	
	protected boolean onTripleTouchTown() {
		return false;
	}
	
	protected boolean onSlipLeft(float deltaX) {
		return false;
	}
	
	protected boolean onSlipRight(float deltaX) {
		return false;
	}
	
	protected boolean onSlipUp(float deltaY) {
		return false;
	}
	
	protected boolean onSlipDown(float deltaY) {
		return false;
	}
	
	protected boolean onClick(){
		return false;
	}
	
	protected boolean onLongClick(float nowX, float nowY) {
		return false;
	}
	
	protected void onPress(float nowX, float nowY) {
		
	}
	
	protected void onReStore(float nowX, float nowY) {
		
	}
	
	/**
	 * Area from the last three-finger move divided by the area when the third finger landed.
	 */
	public float getFinalTripleZoom(){
		return mNowArea / mOriArea;
	}
	
}
