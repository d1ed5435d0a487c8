/*
 * Runs one forum section request off the main thread and reports its stages to a
 * ForumTaskProgressListener, tagged with the LoadMode given at construction. onPreExecute notifies
 * the listener, doInBackground checks connectivity and calls the listener's onExecute, and
 * onPostExecute reports onSuccess or onFail followed by onCompleted. After reporting, the task
 * drops its listener and context, so each instance delivers results at most once. Removing the
 * listener before the background step makes the task skip the request and report nothing.
 */
package com.nd.forum.task;

import com.nd.schoollife.R;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 请求接口的异步任务
 */
public class ForumBaseTask extends NdTinyHttpAsyncTask<Object, Object, ForumSectionList> {
    public interface ForumTaskProgressListener {
        ForumSectionList onExecute(LoadMode mode) throws DaoException;

        void onCompleted(boolean isSuccess, LoadMode mode);

        void onPreExecute(LoadMode mode);

        void onSuccess(ForumSectionList data, LoadMode mode);

        void onFail(DaoException data, LoadMode mode);
    }

    private ForumTaskProgressListener mListener;

    private DaoException mException;

    private boolean isSuccess = false;

    private LoadMode mMode;

    private Context mContext;

    public enum LoadMode {
        //加载更多
        LOAD_MORE,
        //加载刷新
        LOAD_REFRESH,
        //加载初始化
        LOAD_INIT,
        //加载缓存数据
        LOAD_CACHE
    }

    public ForumBaseTask(Context context, ForumTaskProgressListener listener, LoadMode mode) {
        this.mListener = listener;
        this.mMode = mode;
        this.mContext = context;
    }

    /**
     * 释放请求接口调用类对象
     */
    public void removeForumTaskProgressListener() {
        this.mListener = null;
    }

    @Override
    protected void onPreExecute() {

        if (mListener != null) {
            mListener.onPreExecute(mMode);
        }

        super.onPreExecute();
    }

    @Override
    protected ForumSectionList doInBackground(Object... params) {
        if (mListener == null) {
            return null;
        }

        ForumSectionList result = null;
        // Reset on every run and set only after onExecute returns without throwing, so a null
        // result still counts as success.
        isSuccess = false;
        try {
            // 如果是加载缓存数据的话，直接跳过检测网络
            if (mMode != LoadMode.LOAD_CACHE && !NetWorkUtils.judgeNetWorkStatus(mContext)) {
                throw new DaoException(-2, mContext.getString(R.string.forum_network_error));
            }

            result = mListener.onExecute(mMode);
            isSuccess = true;
        }
        catch (DaoException e) {
            e.printStackTrace();
            mException = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute(ForumSectionList data) {

        if (mListener != null) {
            if (isSuccess) {
                mListener.onSuccess(data, mMode);
            }
            else {
                mListener.onFail(mException, mMode);
            }

            mListener.onCompleted(isSuccess, mMode);
            mContext = null;
            mListener = null;
            super.onPostExecute(data);
        }
    }

}
