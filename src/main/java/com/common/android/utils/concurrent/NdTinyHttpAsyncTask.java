package com.common.android.utils.concurrent;

import android.os.AsyncTask;

/**
 * 小型 http 请求的异步任务
 */
public abstract class NdTinyHttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
