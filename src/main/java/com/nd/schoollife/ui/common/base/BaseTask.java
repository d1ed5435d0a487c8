/*
 * Base for HTTP async tasks that drive a loading indicator and an error view, then pass the result
 * to a callback tagged with an integer code and a call style. Each constructor picks the view
 * controller: the first takes the context when it implements IProcessView4Task, the second takes
 * one explicitly. The pre-execute hook shows loading only for CALL_STYLE_INIT tasks. The
 * post-execute hook updates the error view for INIT tasks, notifies the callback, dismisses
 * loading, and then drops all three references.
 */
package com.nd.schoollife.ui.common.base;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;

public abstract class BaseTask extends NdTinyHttpAsyncTask<String, Object, Object>{
    public static final String TAG = BaseTask.class.getSimpleName();
    protected AsyncTaskCallback mCallBack;
    protected IProcessView4Task mProcessView4Task;
    protected int mCode;       // 每一个AsyncTask 都应该有一个唯一码
    protected CallStyle mCallStyle;
    protected Context mCtx;
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Loading is shown only for initial-load tasks, but dismissLoading in onPostExecute runs
        // for any style that has a view controller.
        if (null != mCallStyle && mCallStyle == CallStyle.CALL_STYLE_INIT && mProcessView4Task != null) {
            mProcessView4Task.showLoading();
        }
    }
    
    /**
     * 提供给 activity 使用的基类
     * @param ctx
     * @param code
     * @param callStyle
     * @param cb
     */
    public BaseTask(Context ctx, int code, CallStyle callStyle, AsyncTaskCallback cb) {
        mCtx = ctx;
        mCallBack = cb;
        mCode = code;
        mCallStyle = callStyle;
        // A context that does not implement IProcessView4Task leaves the controller null, so the
        // task runs with no loading or error view.
        if (ctx instanceof IProcessView4Task) {
            mProcessView4Task = (IProcessView4Task) ctx;
        }
    }
    
    /**
     * <p>提供给自定义View使用的基类，这样view 内的task 就可以更新该view视图了。<p>
     * @see BaseView.processReloadViewDisplay() and  BaseViewManager.processReloadViewDisplay
     * @param ctx
     * @param pv4t
     * @param code
     * @param callStyle
     * @param cb
     */
    public BaseTask(Context ctx, IProcessView4Task pv4t, int code, CallStyle callStyle, AsyncTaskCallback cb) {
        mCtx = ctx;
        mCallBack = cb;
        mCode = code;
        mCallStyle = callStyle;
        mProcessView4Task = pv4t;
    }
    
    //a.将任务状态通知外部
    //a.1:任务类型为CALL_STYLE_INIT 则需要监控任务的状态
    //a.1.1:任务成功或者是失败都将相应的错误视图显示或者隐藏
    //a.2:根据任务类型通知对应的回调
    //b.成功将数据或者成功的信息传递给调用处，其他失败将异常信息传递给调用处
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        boolean hasNotifyPostExecute = false;
        boolean hasDismiss = false;
        try {
            boolean success = true; 
            // Only a network-not-connected SquareErrorBean marks failure; a bean with any other
            // error code keeps success true, hides the error view, and still reaches the callback
            // as the result.
            if (result != null && result instanceof SquareErrorBean) { // Error object
                SquareErrorBean errorObj = (SquareErrorBean) result;
                if (NETWORK_NOT_CONNECTION.equals(errorObj.getErrorCode())) {
                    success = false;
                }
            }
            // display error view
            if (null != mCallStyle && mCallStyle == CallStyle.CALL_STYLE_INIT && mProcessView4Task != null) {
                mProcessView4Task.processReloadViewDisplay(success);
            }
            if (mCallBack != null) {
                hasNotifyPostExecute = true;
                mCallBack.processOnPostExecute(mCode, mCallStyle, result);
            }
            if (mProcessView4Task != null) {
                hasDismiss = true;
                mProcessView4Task.dismissLoading();
            }
        } catch (Exception e) {
            ToastUtil.showLongToast4Debug(mCtx, e.getMessage());
            e.printStackTrace();
            if (!hasNotifyPostExecute && null != mCallBack) {
                mCallBack.processOnPostExecute(mCode, mCallStyle, e);
            }
            if (!hasDismiss && mProcessView4Task != null) {
                mProcessView4Task.dismissLoading();
            }
        } finally {
            // 清理GC
            mCtx = null;
            mCallBack = null;
            mProcessView4Task = null;
        }
    }
    
    /**
     * Compared with SquareErrorBean.getErrorCode() to decide whether the error view is shown.
     */
    public static final String NETWORK_NOT_CONNECTION = "network_not_connection";
    
}
