/*
 * Runs an IAction on a background thread, first after mlDelay ms and then again mlTimeInterval ms
 * after each run ends. The constructor only records the action and timings. start checks them and
 * builds a fresh single-thread scheduled executor, and stop shuts it down. The executor field is
 * the only state shared between start and stop. Calling start again replaces any running schedule
 * rather than adding a second one.
 */
package com.nd.sdp.star.util.schedule;

import android.util.Log;

import com.nd.sdp.star.util.interfaceDefine.IAction;
import com.nd.sdp.star.util.interfaceDefine.ITimer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时器定义
 */
public class ScheduleOperate extends ITimer
{
    /** 日志标签 */
    private static final String TAG = "ScheduleOperate";
    
    /** 定时间隔（ms）*/
    private long mlTimeInterval;
    
    /** 延时时间（ms）*/
    private long mlDelay;
    
    /** 定时器 */
    public ScheduledExecutorService mScheduExecSingle; 
    
    /** 定时操作 */
    private IAction mIAction;

    /**
     * lDelay毫秒后开始执行，每间隔lTimeInterval毫秒执行一次
     * @param action
     * @param lDelay
     * @param lTimeInterval
     */
    public ScheduleOperate(IAction action, long lDelay, long lTimeInterval)
    {
        super(action, lDelay, lTimeInterval);
        mlTimeInterval = lTimeInterval;
        mlDelay = lDelay;
        mIAction = action;
    }
    
    /**
     * 调用任务
     * 
     */
    private Runnable mActionRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (null != mIAction)
            {
                mIAction.doAction();
            }
        }
    };
    
    /**
     * 开始定时动作
     */
    @Override
    public boolean start()
    {
        boolean bRet = false;
        // Both checks come before scheduling because scheduleWithFixedDelay rejects a non-positive
        // delay with IllegalArgumentException; a zero or negative interval yields false instead.
        if (null == mIAction)
        {
            Log.i(TAG, "no action");
        }
        else if (0 >= mlTimeInterval)
        {
            Log.i(TAG, "interval time not enough");
        }
        else
        {
            beginSchedule();
            bRet = true;
        }
        
        return bRet;
    }
    
    /**
     * 停止定时动作
     */
    @Override
    public boolean stop()
    {   
        // Returns true even if start never ran or had already failed.
        stopSchedule();

        return true;
    }
    
    /** 定时器操作实现 */
    private void beginSchedule() 
    {      
        // Shuts down any previous executor first, so a second start does not leave two threads
        // running the action.
        stopSchedule();
        
        mScheduExecSingle = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay counts from the end of one run to the start of the next. If doAction throws,
        // the executor suppresses every later run of this schedule.
        mScheduExecSingle.scheduleWithFixedDelay(mActionRunnable, mlDelay, mlTimeInterval, TimeUnit.MILLISECONDS);
    }
    
    /** 定时器结束实现 */
    private void stopSchedule() 
    {      
        if (null != mScheduExecSingle)
        {
        	// shutdown cancels future periodic runs but does not interrupt a run already in
        	// progress; a shut-down executor stays referenced until the next beginSchedule
        	// replaces it.
        	if(!mScheduExecSingle.isShutdown())
        	{
        		mScheduExecSingle.shutdown();               
        	}
        	
        }
    } 
}
