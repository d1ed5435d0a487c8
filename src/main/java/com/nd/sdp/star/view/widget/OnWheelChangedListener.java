/*
 * Callback that receives a WheelView with its old and new integer values.
 */
package com.nd.sdp.star.view.widget;

public interface OnWheelChangedListener {
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
