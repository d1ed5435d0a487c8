/*
 * Reads the current fling velocity from an object, which must be an OverScroller or the cast
 * fails.
 */
package com.nd.android.backpacksystem.helper;

import android.widget.OverScroller;

class ScrollerCompatIcs {
    public static float getCurrVelocity(Object scroller) {
        return ((OverScroller) scroller).getCurrVelocity();
    }
}
