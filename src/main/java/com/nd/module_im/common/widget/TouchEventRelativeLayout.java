/*
 * RelativeLayout that reports every touch event passing through dispatchTouchEvent to an optional
 * OnTouch callback, then dispatches it normally. The callback only observes and cannot consume or
 * block the event.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchEventRelativeLayout extends RelativeLayout {
    /**
     * Null means no reporting.
     */
    public OnTouch mOnTouch;

    public interface OnTouch {
        public void onTouch(View v, MotionEvent event);
    }

    public void setOnTouch(OnTouch pOnTouch) {
        mOnTouch = pOnTouch;
    }

    public TouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (mOnTouch != null) {
            mOnTouch.onTouch(this, ev);

        }
        // The result comes from normal dispatch alone.
        return super.dispatchTouchEvent(ev);

    }

}
