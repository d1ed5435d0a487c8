package nd.sdp.android.im.core.utils;

import android.text.TextUtils;

import com.nd.android.smartcan.network.exception.NoConnectionException;

import java.net.UnknownHostException;

/**
 * 错误日志管理器
 */
public class IMErrorLogger{
	
	/**
	 * This holds a single global sink. Setting it again replaces the previous logger, and it stays
	 * null until setErrorLogger is called.
	 */
	private static ErrorLogger mErrorLogger;
	
	public interface ErrorLogger{
		/**
		 * 存储错误信息
		 * @param tag 记录者TAG
		 * @param msg 信息内容
		 */
		public void log(String tag,String msg);
	}
	
	/**
	 * 设置错误处理类
	 * @param pErrorLogger
	 */
	public static void setErrorLogger(ErrorLogger pErrorLogger){
		mErrorLogger = pErrorLogger;
	}
	
	/**
	 * 记录错误
	 * @param pClass 被记录类
	 * @param msg 信息
	 * @param e 异常
	 */
	public static void log(Class pClass,String msg,Exception e){
		//如果是UnknownHostException或NoConnectionException则不记录
		if(e != null && ((e instanceof UnknownHostException) || (e.getCause() instanceof UnknownHostException)
			||(e.getCause() instanceof NoConnectionException))){
			// Network-unreachable failures are dropped here so that offline periods do not flood
			// the error log. Only the exception itself is checked for UnknownHostException, and
			// only its direct cause is checked for NoConnectionException, not deeper causes.
			return;
		}
		
		// Nothing is recorded until a logger has been set, and empty messages are skipped. pClass
		// must be non-null, since its simple name becomes the tag.
		if(mErrorLogger != null && !TextUtils.isEmpty(msg)){
			mErrorLogger.log(pClass.getSimpleName(), msg);
		}
	}
	
	/**
	 * 记录错误
	 * @param tag 标签
	 * @param msg 内容
	 */
	public static void log(String tag, String msg) {
		// Like the class-based overload, this is a no-op without a logger or with an empty
		// message, but it never filters by exception.
		if(mErrorLogger != null && !TextUtils.isEmpty(msg)){
			mErrorLogger.log(tag, msg);
		}
	}
}
