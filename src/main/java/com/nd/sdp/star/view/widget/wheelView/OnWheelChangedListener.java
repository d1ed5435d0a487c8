/*
 * Callback that WheelView runs from setCurrentItem with the previous and new index, only when the
 * index actually changes.
 */
package com.nd.sdp.star.view.widget.wheelView;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
