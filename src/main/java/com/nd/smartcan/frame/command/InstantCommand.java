/*
 * Deprecated command base that runs asynchronously on HandlePolicyImpl.INSTANT_DEFAULT_EXECUTOR
 * unless a policy executor is present; post dispatches it with the INSTANT policy, whose executor
 * takes precedence when non-null.
 */
package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.command.policy.HandlePolicyImpl;

import java.util.concurrent.Executor;

@Deprecated
public abstract class InstantCommand<T> extends BaseCommand<T> {
	
	/**
	 * 逻辑执行线程池
	 * @see com.nd.smartcan.frame.command.BaseCommand#getExecutor()
	 */
	@Override
	public Executor getExecutor() {
		return HandlePolicyImpl.INSTANT_DEFAULT_EXECUTOR;
	}
	
	/**
	 * post请求调用
	 * @param callback 回调类
	 */
	public void post(CommandCallback<T> callback){
		CommandHandler.postCommand(this, callback, HandlePolicyImpl.INSTANT);
	}
}
