package com.nd.android.backpacksystem.helper;

import android.widget.OverScroller;

/**
 * Takes Object so callers can pass the scroller untyped; a non-OverScroller argument throws
 * ClassCastException.
 */
class OverScrollerVelocityUtils {

    /**
     * Get OverScroller`s current velocity.
     *
     * @param overScroller an instance of {@link android.widget.OverScroller}
     * @return current velocity of it
     */
    public static float getCurrentVelocity(Object overScroller) {
        return ((OverScroller) overScroller).getCurrVelocity();
    }

}
