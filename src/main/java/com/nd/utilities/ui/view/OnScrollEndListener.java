/*
 * Single-method callback that receives a view and a motion event.
 */
package com.nd.utilities.ui.view;

import android.view.MotionEvent;
import android.view.View;

public interface OnScrollEndListener {
	public void scrollEnd(View view, MotionEvent motionEvent);
}
