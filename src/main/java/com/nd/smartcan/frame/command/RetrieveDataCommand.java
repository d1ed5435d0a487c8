/*
 * Synchronous command that hands a listener, a parameter map and a force flag to the subclass's
 * retrieveData instead of returning a result. The three values are set through post or the setters
 * before execute, which always returns null. They stay in fields, so a later execute reuses them
 * unless set again.
 */
package com.nd.smartcan.frame.command;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;
import java.util.concurrent.Executor;

public abstract class RetrieveDataCommand<L> implements Command<Void> {
	
	/**
	 * Boolean.FALSE is unboxed, so the default is false.
	 */
	protected boolean mForceRetrieve = Boolean.FALSE;
	protected L mListener;
	protected Map<String, Object> mParam;

	public void setDataRetrieveListener(L listener) {
		mListener = listener;
	}

	public void setForceRetrieve(boolean flag) {
		mForceRetrieve = flag;
	}
	
	public void setParam(Map<String, Object> param) {
		this.mParam = param;
	}

	/**
	 * 判断是否异步
	 * @see com.nd.smartcan.frame.command.Command#needTask()
	 */
	@Override
	public boolean needTask() {
		return false;
	}

	/**
	 * 线程池
	 * @return 线程池
	 * @see com.nd.smartcan.frame.command.Command#getExecutor()
	 */
	@Override
	public Executor getExecutor() {
		return null;
	}

	/**
	 * 取消
	 * @see com.nd.smartcan.frame.command.Command#cancel()
	 */
	@Override
	public void cancel() {
		Logger.w("Command", "unsupported operation!!");
	}

	public abstract void retrieveData(L listener, Map<String, Object> param, boolean isForceRefresh);
	//往下一页翻页
	public void nextPage(L listener){
		Logger.e(getClass(), "no implement for nextPage, please check!");
	}
	
	/**
	 * Runs on the calling thread, and exceptions from retrieveData are logged by CommandHandler
	 * rather than rethrown.
	 */
	public void post(L listener, Map<String, Object> param, 
			boolean forceRetrieve)  {
		CommandHandler.postCommand(this, listener, param, forceRetrieve);
	}

	/**
	 * 执行的命令过程
	 * @return null
	 * @throws Exception
	 * @see com.nd.smartcan.frame.command.Command#execute()
	 */
	public final Void execute() throws Exception {
		// A null listener is only logged; retrieveData is still called with it, so subclasses must
		// cope with null.
		if (mListener == null) {
			Logger.e(getClass(), "Retrieve listener is null");
		}
		retrieveData(mListener, mParam, mForceRetrieve);
		return null;
	}

}
