/*
 * Strategy that chooses which Executor commands run on.
 */
package com.nd.smartcan.frame.command.policy;

import java.util.concurrent.Executor;

/**
 * 处理命令的策略：提供执行命令的线程池
 */
public interface HandlePolicy {

    Executor getExecutor();
}
