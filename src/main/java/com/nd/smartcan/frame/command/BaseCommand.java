/*
 * Base for commands that by default run as an asynchronous task with no executor of their own,
 * leaving the executor to the HandlePolicy or to SafeAsyncTask's own setting.
 */
package com.nd.smartcan.frame.command;

import java.util.concurrent.Executor;

public abstract class BaseCommand<T> implements Command<T> {

	/** 
	 * 是否运行在新的线程
	 * @see com.nd.smartcan.frame.command.Command#needTask()
	 */
	@Override
	public boolean needTask() {
		return true;
	}

	/**
	 * 运行Command的线程池
	 * @see com.nd.smartcan.frame.command.Command#getExecutor()
	 */
	@Override
	public Executor getExecutor() {
		return null;
	}
}
