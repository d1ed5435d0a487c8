/*
 * Base type for timers that run an IAction after a delay and then repeatedly; its constructor
 * keeps none of its arguments, so subclasses store them.
 */
package com.nd.sdp.star.util.interfaceDefine;

public abstract class ITimer 
{
    /**
     * lDelay毫秒后开始执行，每间隔lTimeInterval毫秒执行一次
     * @param action
     * @param lDelay
     * @param lTimeInterval
     */
    public ITimer(IAction action, long lDelay, long lTimeInterval)
    {
        
    }

    /**
     * 开始动作
     */
    public abstract boolean start();
    
    /**
     * 停止动作
     */
    public abstract boolean stop();
}
