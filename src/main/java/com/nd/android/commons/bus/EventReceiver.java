/*
 * Callback that gets an event's name and its payload typed T.
 */
package com.nd.android.commons.bus;

/**
 * 事件接收者
 */
public interface EventReceiver<T> {

    void onEvent(String name, T data);
}
