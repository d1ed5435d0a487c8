package com.nd.schoollife.ui.common.base.interfaces;

import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * <p>对多任务情形下，根据自己需要各个任务结束以后，向调用页面提供一个接口控制整个Activity 的加载视图</p>
 */
public interface AsyncMutilTaskCallback extends AsyncTaskCallback{
    /**
     * 在多任务回调下，由实现方通过 invokerController 控制加载视图和错误视图的显示
     * 
     * @param code
     * @param callStyle
     * @param result
     * @param invokerController
     *            调用控制接口
     */
    void processOnProgressUpdate(int code, CallStyle callStyle, Object result,
            MutiTaskStatusController invokerController);
}
