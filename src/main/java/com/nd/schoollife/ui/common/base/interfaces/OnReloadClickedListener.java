/*
 * Callback run when the user taps the network error view.
 */
package com.nd.schoollife.ui.common.base.interfaces;

/**
 *网络不可用 点击reload的监听器
 *
 */
public interface OnReloadClickedListener {
    void onReloadClicked();
}
