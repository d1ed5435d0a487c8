/*
 * Wraps Android logging so that each message is prefixed with the calling class, method and line,
 * taken from the current thread's stack. Every public level method routes through showLog, which
 * writes only when given a true flag. v and d pass false, so only i, w and e reach the log.
 */
package com.nd.sdp.star.util;

import android.util.Log;

public class LogUtils {
    private static final boolean LOG_STATUS = false;
    private static final String SEPARATOR = ",";

    public static void v(String tag, String message){
        showLog(LogLevel.V, tag, message, false);
    }

    public static void d(String tag, String message){
        showLog(LogLevel.D, tag, message, false);
    }

    public static void i(String tag, String message){
        showLog(LogLevel.I, tag, message, true);
    }

    public static void w(String tag, String message){
        showLog(LogLevel.W, tag, message, true);
    }

    public static void e(String tag, String message){
        showLog(LogLevel.E, tag, message, true);
    }

    /**
     * An invalid tag or message is reported under a fixed tag instead. Any exception while
     * logging, such as a stack shorter than five frames, is caught and logged with its message.
     */
    private static void showLog(LogLevel level,  String tag, String message, boolean logStatus){

        if(logStatus){
            try {
                if (paramsIsValid(tag, message)) {
                    // index 4 is the caller of the public log method
                    StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
                    doLog(level, tag, message, stackTraceElement);
                }
                else{
                    Log.w("TAG_PARAM_NULL_OR_EMPTY", "log parameters is error!");
                }
            }
            catch (Exception ex){
                Log.e("TAG_ERROR",ex.getMessage());
            }
        }
    }

    /**
     * Picks the android.util.Log call for the level; the message is written after the caller
     * prefix and otherwise unchanged.
     */
    private static void doLog(LogLevel level, String tag, String message, StackTraceElement stackTraceElement) {
        switch (level) {
            case V:
                Log.v(tag, getLogInfo(stackTraceElement) + message);
                break;
            case D:
                Log.d(tag, getLogInfo(stackTraceElement) + message);
                break;
            case I:
                Log.i(tag, getLogInfo(stackTraceElement) + message);
                break;
            case W:
                Log.w(tag, getLogInfo(stackTraceElement) + message);
                break;
            case E:
                Log.e(tag, getLogInfo(stackTraceElement) + message);
                break;
        }
    }//end function doLog

    /**
     * Both tag and message must be non-null and non-empty.
     */
    private static boolean paramsIsValid(String tag, String message){
        return IsNotNullOrEmpty(tag) && IsNotNullOrEmpty(message);
    }

    private static boolean IsNotNullOrEmpty(String str){
        return str != null && !str.isEmpty();
    }

    /**
     * Builds a prefix such as "[ class=com.example.Foo,method=bar,line=42 ] " that is placed
     * directly before the message.
     */
    private static String getLogInfo(StackTraceElement stackTraceElement){

        StringBuilder logInfoStringBuilder = new StringBuilder();

        String fileName = stackTraceElement.getFileName();
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();

        logInfoStringBuilder.append("[ ");
        logInfoStringBuilder.append("class=").append(className).append(SEPARATOR);
        logInfoStringBuilder.append("method=").append(methodName).append(SEPARATOR);
        logInfoStringBuilder.append("line=").append(lineNumber);
        logInfoStringBuilder.append(" ] ");

        return logInfoStringBuilder.toString();
    }

    /**
     * One constant per public log method; doLog switches on it to choose the Log call.
     */
    private enum LogLevel{
        V, D, I, W, E
    }

    public static void printJson(Object p) {
    }
}
