/*
 * Callback that ActionCallBack invokes with its stored context and a message holding the argument.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.os.Message;

/**
 * 回调：callContext 为注册时的上下文，callResult.obj 为调用参数
 */
public interface ICallbackable {

    Object handleCallBack(Message callContext, Message callResult);
}
