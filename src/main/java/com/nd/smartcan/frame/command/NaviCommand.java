/*
 * Command that does nothing: it runs synchronously, has no executor, returns null from execute and
 * only logs a warning on cancel. Posted through CommandHandler it takes the synchronous path, so
 * onSuccess receives null on the calling thread at once.
 */
package com.nd.smartcan.frame.command;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.concurrent.Executor;

public final class NaviCommand implements Command<Void> {
    /**
     * 是否在新的线程中
     * @see com.nd.smartcan.frame.command.Command#needTask()
     */
    @Override
    public boolean needTask() {
        return false;
    }

    /** 
     * 线程池
     * @see com.nd.smartcan.frame.command.Command#getExecutor()
     */
    @Override
    public Executor getExecutor() {
        return null;
    }

    /** 
     * 命令的执行处理过程
     * @see com.nd.smartcan.frame.command.Command#execute()
     */
    @Override
    public Void execute() {
        return null;
    }
    
    /**
     * 命令的取消操作
     * @see com.nd.smartcan.frame.command.Command#cancel()
     */
    @Override
    public void cancel() {
        Logger.w("Command", "unsupported operation!!");
    }
}
