package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import com.nd.module_im.appFactoryComponent.receiveevent.IReceiveEvent;

/**
 * 这里介绍一下， 通过app factory ，注册:eventName --- methodName --- isSyn 即 eventName 在触发是就会 调用 methodName
 *这个接口的功能就是 提供微应用接收 系统 通知的一个接口
 *让微应用知道目前有什么动作出现了 从而 在收到通知的时候进行处理
 */

public abstract class ReceiveEvent_Base implements IReceiveEvent{

    private String mEventName;
    private String mMethodName;
    private boolean mIsSyn;

    /**
     * Holds what AppFactory needs for registration. When eventName fires, the platform calls
     * methodName, and does so synchronously when isSyn is true. An empty eventName means this
     * handler is never registered.
     */
    public ReceiveEvent_Base(String eventName, String methodname, boolean isSyn) {
        mEventName = eventName;
        mMethodName = methodname;
        mIsSyn = isSyn;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public boolean isSyn() {
        return mIsSyn;
    }

}
