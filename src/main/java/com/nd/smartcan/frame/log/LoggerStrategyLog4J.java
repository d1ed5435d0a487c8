package com.nd.smartcan.frame.log;

import com.nd.smartcan.commons.util.logger.ILoggerStrategy;

import org.apache.log4j.Logger;

/**
 * 基于Log4J的日志输出处理类
 */
public class LoggerStrategyLog4J implements ILoggerStrategy{
	
	/* (non-Javadoc)
	 * @see com.nd.smartcan.commons.util.logger.ILoggerStrategy#d(java.lang.String, java.lang.String)
	 */
	@Override
	public void d(String tag, String msg) {
		Logger.getLogger(tag).debug(msg);
	}
	
	/* (non-Javadoc)
	 * @see com.nd.smartcan.commons.util.logger.ILoggerStrategy#e(java.lang.String, java.lang.String)
	 */
	@Override
	public void e(String tag, String msg) {
		Logger.getLogger(tag).error(msg);
	}
	
	/* (non-Javadoc)
	 * @see com.nd.smartcan.commons.util.logger.ILoggerStrategy#i(java.lang.String, java.lang.String)
	 */
	@Override
	public void i(String tag, String msg) {
		Logger.getLogger(tag).info(msg);
	}
	
	/* (non-Javadoc)
	 * @see com.nd.smartcan.commons.util.logger.ILoggerStrategy#v(java.lang.String, java.lang.String)
	 */
	@Override
	public void v(String tag, String msg) {
		// Android verbose is mapped to log4j TRACE, the level below DEBUG.
		Logger.getLogger(tag).trace(msg);
	}
	
	/* (non-Javadoc)
	 * @see com.nd.smartcan.commons.util.logger.ILoggerStrategy#w(java.lang.String, java.lang.String)
	 */
	@Override
	public void w(String tag, String msg) {
		Logger.getLogger(tag).warn(msg);
	}
	
	/* (non-Javadoc)
	 * @see com.nd.smartcan.commons.util.logger.ILoggerStrategy#write(int, java.lang.String, java.lang.String)
	 */
	@Override
	public void write(int level, String tag, String msg) {
		// 级别取值与 android.util.Log 的优先级一致
		switch(level) {
			case 3: // debug
				d(tag, msg);
				break;
			case 6: // error
				e(tag, msg);
				break;
			case 4: // info
				i(tag, msg);
				break;
			case 5: // warn
				w(tag, msg);
				break;
			case 2: // verbose
				v(tag, msg);
				break;
			default:
				v(tag, msg);
				break;
		}
	}
}
