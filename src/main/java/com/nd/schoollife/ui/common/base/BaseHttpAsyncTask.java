/*
 * Marks HTTP request tasks as a BaseTask subtype without adding behaviour. Both constructors pass
 * their arguments straight to BaseTask; the second also passes an explicit IProcessView4Task.
 */
package com.nd.schoollife.ui.common.base;

import android.content.Context;

import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * HTTP请求任务基础类
 *
 */
public abstract class BaseHttpAsyncTask extends BaseTask {

    public BaseHttpAsyncTask(Context ctx, int code, CallStyle callStyle, AsyncTaskCallback cb) {
        super(ctx, code, callStyle, cb);
    }

    public BaseHttpAsyncTask(Context ctx, IProcessView4Task ipv, int code, CallStyle callStyle, AsyncTaskCallback cb) {
        super(ctx, ipv, code, callStyle, cb);
    }

}
