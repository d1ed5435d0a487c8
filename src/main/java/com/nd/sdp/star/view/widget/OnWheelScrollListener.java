/*
 * Callbacks that tell a listener when a WheelView starts and stops scrolling.
 */
package com.nd.sdp.star.view.widget;

public interface OnWheelScrollListener {
    public void onScrollingStarted(WheelView wheel);

    public void onScrollingFinished(WheelView wheel);
}
