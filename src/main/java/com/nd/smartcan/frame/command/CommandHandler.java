/*
 * Dispatches commands either on the caller's thread or through a SafeAsyncTask, and routes their
 * outcome to a callback. Retrieve-data commands are primed with listener, parameters and force
 * flag, then executed directly. Other commands run synchronously when needTask is false; otherwise
 * an executor is picked from the policy, then from the command, and the started task is handed
 * back to commands implementing IExecuteTask so they can cancel it.
 */
package com.nd.smartcan.frame.command;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.policy.HandlePolicy;
import com.nd.smartcan.frame.command.policy.HandlePolicyImpl;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.Map;
import java.util.concurrent.Executor;

public final class CommandHandler {
	
	private static final String TAG = "CommandHandler";
 
	private CommandHandler(){
		super();
		//empty
	}

	/**
	 * 
	 * 在当前线程中直接执行RetrieveDataCommand
	 * 
	 * @param command
	 *            Command
	 * @param listener
	 *            回调监听器
	 * @param param
	 *            请求参数
	 * @param force
	 *            是否强制刷新
	 * 
	 */
	public static <L> void postCommand(RetrieveDataCommand<L> command, L listener, Map<String, Object> param, boolean force) {
		// The setters must run before execute because RetrieveDataCommand.execute reads the stored
		// listener, param and force flag; any exception, including one from retrieveData, is only
		// logged and never reaches the caller.
		try {
			command.setForceRetrieve(force);
			command.setDataRetrieveListener(listener);
			command.setParam(param);
			command.execute();
		} catch (Exception e) {
			Logger.w(TAG, "postCommand:" + e.getMessage());
		}
		
	}
	
	/**
	 * Command 处理类 默认使用HandlePolicyImpl.REQUEST策略来处理Command
	 * 可以自定义{@link HandlePolicy} 实现 Command的后续处理
	 * 
	 * @param command
	 *            Command
	 * @param callback
	 *            回调类
	 */
	public static <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
		// A null policy makes the three-argument overload fall back to HandlePolicyImpl.REQUEST.
		postCommand(command, callback, null);
	} 
	
	/**
 	 * 同步异步处理Command
     * 如果HandlePolicy为null，采用默认的{@link HandlePolicyImpl#REQUEST}策略处理Command
	 * 如果为HandlePolicy设置了自定义的executor，则使用HandlePolicy的executor
	 * 
     * @param command
     *            命令
     * @param callback
     *            执行拿到结果后的回调方法
     * @param policy
     *            处理Command的政策，用来处理Command是否同步还是异步 以及异步情况下使用的线程池
     */
    public static <T> void postCommand(Command<T> command, CommandCallback<T> callback,
                                       HandlePolicy policy) {
        // The policy is consulted only for its executor; whether the command runs synchronously is
        // decided by needTask alone.
        if (policy == null) {
            policy = HandlePolicyImpl.REQUEST;
        }
        //如果是同步的
        if (!command.needTask()) {
            // Both result and failure reach the callback on the calling thread, and an exception
            // thrown by onSuccess is caught here too and reported through onFail.
            try {
                T result = command.execute();
                callback.onSuccess(result);
            } catch (Exception e) {
                Logger.w(TAG, "postCommand:" + e.getMessage());
                callback.onFail(e);
            }
        } else {
            // call runs command.execute on the chosen executor; the overridden hooks call super
            // first so SafeAsyncTask's own handling still runs before the callback is notified.
            SafeAsyncTask<T> task = new SafeAsyncTask<T>() {
                @Override
                public T call() throws Exception {
                    return command.execute();
                }

                @Override
                protected void onSuccess(T t) throws Exception {
                    super.onSuccess(t);
                        callback.onSuccess(t);
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                        callback.onFail(e);
                }
            };
            // Policy executor wins, then the command's: an InstantCommand posted with REQUEST uses
            // REQUEST's executor if it is non-null, else INSTANT_DEFAULT_EXECUTOR; with both null
            // the task keeps SafeAsyncTask's own executor.
            Executor executor = policy.getExecutor();
            if (executor == null) {
                executor = command.getExecutor();
            }

            if (executor != null) {
                task.executor(executor);
            }
            task.execute();
            // The task is handed over only after execute has started it, so a cancel issued before
            // this point finds no task.
            if (command instanceof IExecuteTask) {
                ((IExecuteTask) command).beginTask(task);
            }
        }
    }
}
