/*
 * Builds a confirm dialog for deleting one tweet. Cancel only dismisses. Confirm checks the
 * network and then runs DeleteTweetTask. That task deletes the tweet on the server in the
 * background and then removes the local cache row. Back on the main thread it shows a toast,
 * broadcasts the deletion and finishes the hosting Activity, or it shows the stored error.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 删除微博的提示框
 */
public class DeleteTweetDialog extends AlertDialog.Builder {
    /**
     * Id used for the server delete, the local cache delete and the deletion broadcast.
     */
    private String mTweetId;
    private Context mContext;


    /**
     * The context must be an Activity: a successful delete casts it and finishes it.
     */
    public DeleteTweetDialog(Context context, String tweetId) {
        super(context);
        mContext = context;
        mTweetId = tweetId;

        setDisplay();
        setListener();
        setTitle(R.string.weibo_delete_local_tweet);
    }

    public void setDisplay() {
        setMessage(R.string.weibo_sure_delete_tweet);
    }

    public void setListener() {
        this.setNegativeButton(mContext.getResources().getString(R.string.weibo_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        this.setPositiveButton(mContext.getResources().getString(R.string.weibo_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no network no task is started; the dialog is dismissed either way.
                        if (!NetWorkUtils.judgeNetWorkStatus(mContext)) {
                            ToastUtils.display(R.string.weibo_net_warn_no_network);
                        } else {
                            // Each confirm starts a new task, and the result is handled by that
                            // task's onPostExecute.
                            WbAsyncTask.executeOnExecutor(new DeleteTweetTask(mContext), new Void[0]);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 删除指定id的微博
     */
    private class DeleteTweetTask extends WbAsyncTask {
        /**
         * 构造方法
         *
         * @param context 上下文对象
         */
        public DeleteTweetTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return deleteTweet((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleDeleteResult((Boolean) result);
        }

        /**
         * The cache row is removed only after deleteMicroblog returns without a DaoException. If
         * either call throws, isDeleted stays false and the exception is kept in the inherited
         * mDaoException for the error toast.
         */
        protected Boolean deleteTweet(Void... arg0) {
            Boolean isDeleted = false;
            try {
                // 删除指定微博
                MicroblogManager.INSTANCE.getMicroBlogService().deleteMicroblog(mTweetId);
                // 服务器删除成功后删除本地数据
                MicroBlogInfoDao serverDao = new MicroBlogInfoDao(mContext);
                serverDao.deleteCache(mTweetId);
                isDeleted = true;
            } catch (DaoException e) {
                // 删除失败要获取错误信息，所以保存下当前异常
                isDeleted = false;
                e.printStackTrace();
                mDaoException = e;
            }
            return isDeleted;
        }

        protected void handleDeleteResult(Boolean isDeleted) {
            super.onPostExecute(isDeleted);
            if (isDeleted) {
                // 删除成功
                ToastUtils.display(R.string.weibo_delete_succes);
                // 发送广播
                BroadcastHelper.sendDelMicroblogBroadcast(mContext, mTweetId);
                // 关闭当前页
                ((Activity) mContext).finish();
            } else {
                // 删除失败,显示错误信息
                ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
            }
            // mBeginTime is inherited from WbAsyncTask; the elapsed time is logged for both
            // success and failure.
            OptimizeUtil.log("删除微博", mBeginTime);
        }
    }
}
