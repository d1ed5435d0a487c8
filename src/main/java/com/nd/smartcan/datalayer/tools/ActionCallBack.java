/*
 * Pairs a callback with the Message it was registered with, and calls it with a new Message
 * wrapping each argument.
 */
package com.nd.smartcan.datalayer.tools;

import android.os.Message;

import com.nd.smartcan.datalayer.interfaces.ICallbackable;

/**
 * 回调与其上下文
 */
public class ActionCallBack {

    private final ICallbackable mCallback;
    private final Message mCallContext;

    public ActionCallBack(ICallbackable callback, Message callContext) {
        mCallback = callback;
        mCallContext = callContext;
    }

    /**
     * 以 param 为 callResult.obj 调用回调
     */
    public Object call(Object param) {
        if (mCallback == null) {
            // A null callback makes call a no-op that returns null.
            return null;
        }
        // A new message for each call, so the argument never overwrites the stored context
        // message.
        Message result = Message.obtain();
        result.obj = param;
        return mCallback.handleCallBack(mCallContext, result);
    }
}
