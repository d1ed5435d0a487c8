/*
 * Detects a horizontal swipe on the list and reports its direction to a registered listener when
 * the finger lifts, while every touch event still goes on to the normal ListView handling. A press
 * records the start point, each move compares the last pointer's position with that start point
 * and may set one of two direction flags, and the release fires the matching callback and then
 * clears the state through reset.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class LotteryListview extends ListView {

    /**
     * Start point of the current gesture, -1 when none is active; it is set only on press, so
     * moves measure total travel from the press rather than step size.
     */
    private float myLastX = -1;

    private float myLastY = -1;

    private boolean Filpperleft = false;

    private boolean FilpperRight = false;

    private FilpperListener filpperListener;

    public LotteryListview(Context context) {
        super(context);
    }

    public LotteryListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                myLastX = ev.getX(0);
                myLastY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: press at x=200, y=300, then move to x=320, y=315 gives xDistance 120
                // and yDistance 15, so the right flag is set; a set flag stays until the opposite
                // threshold is crossed or the finger lifts.
                float xDistance = ev.getX(ev.getPointerCount() - 1) - myLastX;
                float yDistance = Math.abs(ev.getY(ev.getPointerCount() - 1) - myLastY);

                if (xDistance > 100 && yDistance < 50) {
                    Filpperleft = false;
                    FilpperRight = true;
                } else if (xDistance < -100 && yDistance < 50) {
                    Filpperleft = true;
                    FilpperRight = false;
                }
                break;
            case MotionEvent.ACTION_UP:

                if (filpperListener != null) {
                    if (Filpperleft) {
                        filpperListener.filpperLeft(myLastX, myLastY);
                    } else if (FilpperRight) {
                        filpperListener.filpperRight(myLastX, myLastY);
                    }
                }

                reset();
                break;
            default:
        }
        return super.onTouchEvent(ev);
    }

    public void reset() {
        Filpperleft = false;
        FilpperRight = false;
        myLastX = -1;
        myLastY = -1;
    }

    public void setFilpperListener(FilpperListener f) {
        filpperListener = f;
    }

    public interface FilpperListener {

        public void filpperRight(float beginX, float beginY);

        public void filpperLeft(float beginX, float beginY);
    }
}
