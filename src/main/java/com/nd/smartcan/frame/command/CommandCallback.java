/*
 * Callback interface through which a command reports either its result or its exception.
 */
package com.nd.smartcan.frame.command;

/**
 * 命令执行结果的回调，在主线程中调用
 */
public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
