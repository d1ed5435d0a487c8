/*
 * Lets a command's caller keep the SafeAsyncTask that runs it, for cancelling.
 */
package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.util.SafeAsyncTask;

/**
 * 命令开始在后台任务中执行时得到该任务，以便取消
 */
public interface IExecuteTask {

    void beginTask(SafeAsyncTask task);
}
