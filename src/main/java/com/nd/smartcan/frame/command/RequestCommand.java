/*
 * Base for asynchronous commands that can be cancelled: post dispatches through CommandHandler,
 * which calls beginTask with the started SafeAsyncTask, and cancel passes true to that task's
 * cancel.
 */
package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.command.policy.HandlePolicy;
import com.nd.smartcan.frame.util.SafeAsyncTask;

public abstract class RequestCommand<T> extends BaseCommand<T> implements
		IExecuteTask {

	// 取消的操作
	protected SafeAsyncTask mTask;
	
	/**
	 * 逻辑是否在新的线程中
	 * @see com.nd.smartcan.frame.command.BaseCommand#needTask()
	 */
	@Override
	public boolean needTask() {
		return true;
	}

	/**
	 * post请求调用
	 * 
	 * @param callback 回调类
	 */
	public void post(CommandCallback<T> callback) {
		// A null policy makes CommandHandler use HandlePolicyImpl.REQUEST.
		post(callback, null);
	}

	/**
	 * post方式请求
	 * @param callback 回调类
	 * @param policy 处理策略
	 */
	public void post(CommandCallback<T> callback, HandlePolicy policy) {
		CommandHandler.postCommand(this, callback, policy);
	}

	/**
	 * 取消正在执行的任务
	 */
	@Override
	public void cancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	@Override
	public void beginTask(SafeAsyncTask task) {
		mTask = task;
	}
}
