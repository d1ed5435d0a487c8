/*
 * Base class for the app's background tasks. It records the start time in onPreExecute for
 * elapsed-time logging and can show a progress dialog for the task's lifetime. It also offers a
 * helper to run tasks concurrently on the shared thread pool. Only the constructors taking a hint
 * string or resource id create the dialog.
 */
package com.nd.android.weiboui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.smartcan.frame.exception.DaoException;

public abstract class WbAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Context mContext;
    protected StringBuilder mMsg = null;
    protected int mPageSize = 20;
    protected String mWaitHintStr;
    protected boolean mIsCanCancel = false;
    protected ProgressDialog mProgressDialog;
    protected DaoException mDaoException;				// 统计错误原因
    protected long mBeginTime;  // 统计程序执行时长
    protected long mMaxId;

    public WbAsyncTask(Context ctx) {
        mContext = ctx;
    }

    public WbAsyncTask(Context ctx, long maxId) {
        mContext = ctx;
        this.mMaxId = maxId;
    }

    /**
     * The dialog is not cancelable by default; the key listener below decides what Back does.
     */
    public WbAsyncTask(Context ctx, String waitHintStr) {
        mContext = ctx;
        mWaitHintStr = waitHintStr;
        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back cancels the task and closes the dialog only when mIsCanCancel is set.
                    // Either way the key is consumed, as is Search, so the dialog otherwise stays
                    // up.
                    if (mIsCanCancel) {
                        cancel(true);
                        dismissProgressDialog();
                    }
                    return true;
                case KeyEvent.KEYCODE_SEARCH:
                    return true;
                default:
                    break;
                }
                return false;
            }
        });
        mProgressDialog.setMessage(mWaitHintStr);
    }

    public WbAsyncTask(Context ctx, int waitHintResId) {
        this(ctx, ctx.getString(waitHintResId));
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The dialog is dismissed here, on Back cancel, or in onCancelled when the task is
        // cancelled otherwise.
        dismissProgressDialog();
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mBeginTime = OptimizeUtil.getCurTime();
        if (null != this.mProgressDialog) {
            mProgressDialog.show();
        }
    }

    /**
     * True only when the task was built with mMaxId equal to Long.MAX_VALUE; the default of zero
     * gives false.
     */
    protected boolean isPullToRefresh() {
        return mMaxId == Long.MAX_VALUE;
    }

    // 在线程池中并发执行任务
    public static <Params, Progress, Result> void executeOnExecutor(AsyncTask<Params, Progress, Result> task,
        Params... params) {
        // Runs on the shared thread pool so tasks can overlap instead of waiting in the default
        // serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
