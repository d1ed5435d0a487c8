package com.nd.smartcan.frame.command;

import java.util.concurrent.Executor;

/**
 * 命令：由 {@link CommandHandler} 同步或在线程池中执行
 */
public interface Command<T> {

    /**
     * @return 是否在新的线程中执行
     */
    boolean needTask();

    /**
     * @return 执行命令的线程池，null 表示使用默认线程池
     */
    Executor getExecutor();

    /**
     * 执行命令
     * @return 结果
     * @throws Exception 执行失败
     */
    T execute() throws Exception;

    /**
     * 取消命令
     */
    void cancel();
}
