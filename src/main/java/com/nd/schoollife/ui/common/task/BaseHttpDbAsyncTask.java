/*
 * Base for async tasks that hand their result over through a progress update instead of through
 * the task's return value. A subclass publishes one object, and onProgressUpdate forwards it to
 * the callback together with the stored code and call style. onPostExecute is deliberately empty.
 */
package com.nd.schoollife.ui.common.task;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;

/**
 * 异步调用接口类-基类<br>
 * 结果通过进度更新交给回调接口
 *
 *
 */
public abstract class BaseHttpDbAsyncTask extends NdTinyHttpAsyncTask<String, Object, Object> {
	/** 日志用TAG */
	public static final String TAG = BaseHttpDbAsyncTask.class.getSimpleName();
	/** 调用标识CODE */
	protected int mCode;
	/** 调用上下文 */
	protected Context mCtx;
	/** 回调接口（异步执行完毕后） */
	protected AsyncTaskCallback mCallBack;
	/**
	 * Passed unchanged to the callback, so one handler can tell a refresh result from a load-more
	 * or submit result.
	 */
	protected CallStyle mCallStyle;

	/**
	 * <b>构造异步任务,初始化参数</b><br>
	 * <b>必填项：</b>上下文<code>*Context</code>、回调<code>*AsyncTaskCallback</code>
	 * @param context
	 * @param code *调用标识CODE（调用结果区分）
	 * @param callback *回调接口（异步执行完毕后）
	 */
	public BaseHttpDbAsyncTask(Context context, int code, CallStyle callStyle, AsyncTaskCallback callback) {
		this.mCtx = context;
		this.mCallBack = callback;
		this.mCode = code;
		this.mCallStyle = callStyle;
	}

	/**
	 * 进度更新时将结果交给回调接口
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only a single published value is forwarded; a null array, or zero or several values,
		// shows an error toast instead.
		if (values != null && values.length == 1) {
			//返回值
			Object resultBase = values[0];
			boolean isSuccess = true;
			int resultCode = 0;
			String resultMsg = "";
			try {
				if(!isSuccess){
					ToastUtil.showLongToast(mCtx, "code:"+resultCode+",msg:"+resultMsg);
				}
				//执行回调
				if (mCallBack != null) {
					mCallBack.processOnPostExecute(mCode, this.mCallStyle, resultBase);
				}
			} catch (Exception e) {
				ToastUtil.showLongToast(mCtx, e.getMessage());
				e.printStackTrace();
			}
		}else{
			ToastUtil.showLongToast(mCtx, "return ResultBase is null!");
		}
	}

	/**
	 * Left empty, so the final return value is ignored and results reach the callback only through
	 * onProgressUpdate.
	 */
	@Override
	protected void onPostExecute(Object result) {
		//默认情况不进行实现onPostExecute方法回调
	}
}
