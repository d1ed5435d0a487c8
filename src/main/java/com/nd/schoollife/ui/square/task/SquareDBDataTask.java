package com.nd.schoollife.ui.square.task;

import android.content.Context;

import com.nd.schoollife.ui.common.base.BaseMutiAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * @ClassName: SquareDBDataTask
 * @Description: 得到数据库Square 的数据task
 */
public class SquareDBDataTask extends BaseMutiAsyncTask {
    /**
     * Call types for the constructor's callType; the high byte picks square or subscribe, and the
     * low byte selects with or without DB data.
     */
    public static final int GET_SQUARE_WITH_DB_DATA = 0x100;
    public static final int GET_SQUARE_WITHOUT_DB_DATA = 0x101;
    public static final int GET_SUBSCRIBE_WITH_DB_DATA = 0x200;
    public static final int GET_SUBSCRIBE_WITHOUT_DB_DATA = 0x201;


    /**  创建一个数据库数据task
     * @Title: SquareDBDataTask
     * @param context
     * @param callType  数据库类型 {@link SquareDBDataTask}
     * @param callBack
     */
    public SquareDBDataTask(Context context, int callType, CallStyle callStyle, AsyncTaskCallback callBack) {
        super(context, callType, callStyle, callBack);
    }

    /**  创建一个数据库数据task
     * @Title: SquareDBDataTask
     * @param context
     * @param processView
     * @param callType  数据库类型 {@link SquareDBDataTask}
     * @param callBack
     */
    public SquareDBDataTask(Context context, IProcessView4Task processView, int callType, CallStyle callStyle, AsyncTaskCallback callBack) {
        super(context, processView, callType, callStyle, callBack);
    }

    @Override
    protected Object doInBackground(String... datas) {
        // the parameters are only parsed; the values are not used further
        int count = (datas == null ? 0 : datas.length);
        // The arguments are only parsed, but a value that is not a number still throws
        // NumberFormatException here.
        switch (count) {
            case 3:
                Integer.valueOf(datas[0]);
                long firstPostId = Long.valueOf(datas[1]);
                long lastPostId = Long.valueOf(datas[2]);
                break;
            case 2:
                Integer.valueOf(datas[0]);
                Integer.valueOf(datas[1]);
                break;
            case 1:
                Integer.valueOf(datas[0]);
                break;
        }
        // mCode is the callType passed to the constructor; every code returns null, so callers
        // always receive a null result.
        switch (mCode) {
        default:
            return null;
        }
    }
}
