package com.nd.smartcan.frame.command.policy;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 任务处理策略 the policy base Executor
 *
 */
public enum HandlePolicyImpl implements HandlePolicy {

	/** 即使任务， trigger instantly */
	INSTANT {
		@Override
		public Executor getExecutor() {
			// Every INSTANT task shares one fixed pool of three threads, so a fourth concurrent
			// task waits in the pool's queue until a thread frees up.
			return INSTANT_DEFAULT_EXECUTOR;
		}
	},
	/** 按需任务， trigger manually */
	REQUEST {
		@Override
		public Executor getExecutor() {
			// REQUEST supplies no executor, so a caller of this policy gets null and cannot hand
			// work to it.
			return null;
		}
	};
	
	/** 即刻任务默认线程池， instantly task default Executor*/
	public final static Executor INSTANT_DEFAULT_EXECUTOR = Executors.newFixedThreadPool(3);
}
