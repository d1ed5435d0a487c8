/*
 * Runs several sub-requests in one background task, reporting each sub-result to the UI thread as
 * it arrives and the overall result at the end. Each progress update carries a sub-task code and
 * its result, which go to processOnProgressUpdate when the callback is an AsyncMutilTaskCallback.
 * onPostExecute passes the final result to processOnPostExecute and dismisses loading. For a
 * Boolean result it also lets an initial load update the reload view. Loading and the reload view
 * are used only when the call style is CALL_STYLE_INIT and a process view is known.
 */
package com.nd.schoollife.ui.common.base;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.interfaces.AsyncMutilTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.base.interfaces.MutiTaskStatusController;
import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * 异步任务封装类
 * 多线程请求，回调函数代表一个子线程的执行情况
 */

public abstract class BaseMutiAsyncTask extends NdTinyHttpAsyncTask<String, Object, Object> implements MutiTaskStatusController {

    public static final String TAG = BaseTask.class.getSimpleName();

    /** 上下文对象 */
    protected Context mCtx = null;

    /** 回调接口 */
    protected AsyncTaskCallback mCallBack = null;

    /** 请求码 */
    protected int mCode = -1;

    /** 调用风格 */
    protected CallStyle mCallStyle = null;

    /** 加载界面接口 */
    protected IProcessView4Task mProcessView4Task = null;

    public BaseMutiAsyncTask(Context ctx, int code, CallStyle callStyle, AsyncTaskCallback cb) {
        this.mCtx = ctx;
        this.mCallBack = cb;
        this.mCode = code;
        this.mCallStyle = callStyle;
        // The process view is taken from the context only when the context implements
        // IProcessView4Task, as BaseFragmentActivity does.
        if (ctx instanceof IProcessView4Task) {
            this.mProcessView4Task = (IProcessView4Task) ctx;
        }
    }

    public BaseMutiAsyncTask(Context ctx, IProcessView4Task pv4t, int code, CallStyle callStyle, AsyncTaskCallback cb) {
        this.mCtx = ctx;
        this.mCallBack = cb;
        this.mCode = code;
        this.mCallStyle = callStyle;
        this.mProcessView4Task = pv4t;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Loading is shown only for init-style calls that have a process view.
        if (mCallStyle != null &&
                mCallStyle == CallStyle.CALL_STYLE_INIT && mProcessView4Task != null) {
            mProcessView4Task.showLoading();
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // values[0] 为子任务码，values[1] 为子任务结果
        if (values != null && values.length > 1) {
            Object stc = values[0];
            int subTaskCode = -1;
            if (stc instanceof Integer) {
                subTaskCode = ((Integer) stc).intValue();
            }

            Object result = values[1];
            // An exception in the callback becomes a debug toast and is not rethrown, so later
            // updates are still delivered.
            try {
                if (mCallBack != null && mCallBack instanceof AsyncMutilTaskCallback) {
                    ((AsyncMutilTaskCallback) mCallBack).processOnProgressUpdate(subTaskCode, mCallStyle, result, this);
                }
            } catch (Exception e) {
                ToastUtil.showLongToast4Debug(mCtx, e.getMessage());
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The callback runs before loading is dismissed, so the loading indicator is still visible
        // while it runs.
        if (mCallBack != null) {
            mCallBack.processOnPostExecute(mCode, mCallStyle, result);
        }

        invokeDefaultInitLoadingFinishProcess();

        // Only Boolean results drive the reload view; other result types leave it as it is.
        if (result instanceof Boolean) {
            invokeDefaultInitReloadViewProcess((Boolean) result);
        }
    }

    /**
     * 执行默认的加载完成的代码
     * @return
     */
    @Override
    public boolean invokeDefaultInitLoadingFinishProcess() {
        // Returns true unless dismissLoading throws.
        boolean flag = false;
        try {
            if (mProcessView4Task != null) {
                mProcessView4Task.dismissLoading();
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "error=" + e.getMessage());
        }
        return flag;
    }

    /**
     * 执行默认的显示Reload界面的显示逻辑
     * @param isSuccess
     * @return
     */
    @Override
    public boolean invokeDefaultInitReloadViewProcess(boolean isSuccess) {
        boolean flag = false;
        try {
            // Uses the same init-style condition as onPreExecute, so only the first load of a
            // screen can switch to the error view.
            if (mCallStyle != null &&
                    mCallStyle == CallStyle.CALL_STYLE_INIT && mProcessView4Task != null) {
                mProcessView4Task.processReloadViewDisplay(isSuccess);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        return flag;
    }

}
