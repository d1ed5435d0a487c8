/*
 * Converts dip to pixels and reads the status bar height from a view's window.
 */
package com.nd.android.draggabletip;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/**
 * Unit and window helpers for the drag tip.
 */
class Utils {

    /**
     * Scales by display density, so 10 dip becomes 20 px at density 2.
     */
    static float dip2Dimension(float dip, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /** Height of the status bar above the window the view is shown in. */
    static int getStatusBarHeight(View v) {
        if (v == null) {
            return 0;
        }
        Rect frame = new Rect();
        v.getWindowVisibleDisplayFrame(frame);
        // Taken as the top edge of the window's visible display frame; a null view gives 0.
        return frame.top;
    }
}
