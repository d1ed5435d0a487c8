/*
 * Adds long-press detection to link handling by timing each touch. A runnable posted on down marks
 * the press as long once the system timeout passes. Up or cancel removes that runnable, and the
 * stored flag decides whether the release still reaches LinkMovementMethod to open a link.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Opens the links of a text on a tap; a long press (also on a link) goes to the long-click
 * listener instead.
 */
public class LongClickableLinkMovementMethod extends LinkMovementMethod {

    private final View.OnLongClickListener mLongClickListener;
    /**
     * The main-looper handler makes the long-press runnable run on the UI thread, the same thread
     * as the touch events.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the runnable and read on release, then reset on each down, so one instance tracks one
     * touch at a time.
     */
    private boolean mLongPressed;
    private Runnable mPendingLongPress;

    public LongClickableLinkMovementMethod(View.OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mLongPressed = false;
            mPendingLongPress = new Runnable() {
                @Override
                public void run() {
                    mLongPressed = true;
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClick(widget);
                    }
                }
            };
            // A move does not cancel the timer, so a drag held past the timeout also counts as a
            // long press.
            mHandler.postDelayed(mPendingLongPress, ViewConfiguration.getLongPressTimeout());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mPendingLongPress != null) {
                mHandler.removeCallbacks(mPendingLongPress);
                mPendingLongPress = null;
            }
            if (mLongPressed) {
                // Consumes the release after a long press so that the link under the finger does
                // not open as well.
                return true;
            }
            // A tap with no link under it is not consumed here.
            if (action == MotionEvent.ACTION_UP && findLink(widget, buffer, event) == null) {
                return false;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns the touch point into layout coordinates by removing the padding and adding the
        // scroll, then maps it to a character offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
