/*
 * Callbacks WheelView runs once when the first move of a drag arrives and once on the following
 * release or cancel.
 */
package com.nd.sdp.star.view.widget.wheelView;

/**
 * 滚轮滚动开始/结束的监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
