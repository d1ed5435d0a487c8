/*
 * Runs a background job as an AsyncTask behind a ProgressDialog whose message comes from a string
 * resource. onPreExecute shows the dialog, and onPostExecute dismisses it and calls doSuccess for
 * a result of 0 or doFail for any other value, unless the task was cancelled. The dialog's key
 * listener turns Back into cancelTask when setIsCanCancel allows it. Subclasses supply
 * doInBackground and doSuccess, and may append text to mErrorMsg, which doFail shows in place of
 * the result code.
 */
package com.nd.android.weiboui.utils.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

public abstract class ProgressTask extends AsyncTask<Void, Integer, Integer> {
	private boolean mIsCanCancel = true;
	protected Context mContext;
	protected ProgressDialog mPd;
	protected StringBuilder mErrorMsg;

	public ProgressTask(Context context, int resId) {
		super();
		mContext = context;
		mPd = new ProgressDialog(mContext);
		// Back must not close the dialog on its own, because the key listener below has to cancel
		// the task and dismiss the dialog together.
		mPd.setCancelable(false);
		mPd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the key, so Back and Search never reach the dialog's
				// default handling; Back only cancels when mIsCanCancel is true.
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					if (mIsCanCancel) {
						cancelTask();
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
		mPd.setMessage(mContext.getResources().getString(resId));
		mErrorMsg = new StringBuilder();
	}

	public void setIsCanCancel(boolean isCanCancel) {
		this.mIsCanCancel = isCanCancel;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mPd.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		try {
			super.onPostExecute(result);
			if (!isCancelled()) {
				dismiss();
				// Unboxing a null result throws, and the catch below only prints it.
				if (result == 0) {
					doSuccess();
				} else {
					doFail(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求成功时调用
	 */
	protected abstract void doSuccess();

	/**
	 * 请求失败(Integer为0为请求"成功"或者"没有结果"，否则失败)时调用
	 */
	protected void doFail(int result) {
		// A non-empty mErrorMsg wins; otherwise result is read as a string resource id, and an id
		// that is not a resource ends in showToast's catch.
		if (mErrorMsg.length() > 0) {
			showToast(mContext, mErrorMsg.toString());
		} else {
			showToast(mContext, result);
		}
	}

	private void cancelTask() {

		// The dialog is dismissed here because onPostExecute skips dismissal for a cancelled task.
		cancel(true);
		dismiss();
	}

	/**
	 * 关闭mPd的显示
	 */
	private void dismiss() {
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
		}
	}

	public void showToast(Context context, int strId) {
		try {
			Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
