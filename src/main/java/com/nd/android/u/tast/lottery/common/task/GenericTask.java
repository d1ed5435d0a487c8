/*
 * Runs a subclass's work on AsyncTask's background thread and forwards each UI-thread callback to
 * one optional TaskListener. Set the listener before execute() so that onPreExecute reaches it.
 */
package com.nd.android.u.tast.lottery.common.task;

import android.os.AsyncTask;

/**
 * 后台任务：在后台执行 _doInBackground，并把生命周期回调转给 TaskListener
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	private TaskListener mListener;

	/**
	 * 失败时的提示信息，由子类在 _doInBackground 中填写
	 */
	public String message;

	/**
	 * Its result goes to onPostExecute; if the task is cancelled, the result is dropped and
	 * onCancelled runs instead.
	 */
	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	public String getMessage() {
		return message;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (mListener != null) {
			// Only the first published value is passed on; publishing none gives null.
			mListener.onProgressUpdate(this, values != null && values.length > 0 ? values[0] : null);
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}
}
