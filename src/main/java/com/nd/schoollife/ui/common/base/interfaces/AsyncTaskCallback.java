/*
 * Callback that receives each finished task's result with its code and call style.
 */
package com.nd.schoollife.ui.common.base.interfaces;

import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * 该接口主要是为了Task 完成之后的回调，在回调里面处理Task的返回结果对象
 */
public interface AsyncTaskCallback {
    void processOnPostExecute(int code, CallStyle callStyle, Object result);
}
