/*
 * Sends log calls to a pluggable ILog once one is set through setIlog, and to the shared Logger
 * otherwise. The sink is one static field, so setting it changes logging for every caller of this
 * class, and setting null restores Logger.
 */
package com.nd.smartcan.core.restful;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * @brief 内部类，不对用户开放
 * */
public final class LogHandler
{
    private static ILog mILog;

    private LogHandler()
    {
    }

    /**
     * Takes effect for all later calls from any thread that sees the new value; there is no
     * per-tag routing.
     */
    public static void setIlog(ILog iLog)
    {
        mILog = iLog;
    }

    public static void e(String tag, String msg)
    {
        if (mILog != null)
        {
            mILog.e(tag, msg);
        }
        else
        {
            Logger.e(tag, msg);
        }
    }

    public static void w(String tag, String msg)
    {
        if (mILog != null)
        {
            mILog.w(tag, msg);
        }
        else
        {
            Logger.w(tag, msg);
        }
    }

    public static void d(String tag, String msg)
    {
        if (mILog != null)
        {
            mILog.d(tag, msg);
        }
        else
        {
            Logger.d(tag, msg);
        }
    }

    public static void i(String tag, String msg)
    {
        if (mILog != null)
        {
            mILog.i(tag, msg);
        }
        else
        {
            Logger.i(tag, msg);
        }
    }

}
