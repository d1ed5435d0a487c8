/*
 * Callback with one method, onBottom, taking and returning nothing.
 */
package com.nd.module_im.common.widget;

/**
 * 滑动与底部触底的通知接口
 */
public interface OnBottomListener {
    void onBottom();
}
