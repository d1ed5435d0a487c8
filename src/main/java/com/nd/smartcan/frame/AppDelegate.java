/*
 * Sets up the framework layer for an Android Application in one pass inside its constructor: it
 * stores the app context, optionally loads the global HTTP and option configuration, sets the
 * default REST user agent, initializes the data layer and ORM, and configures Log4J logging on a
 * background thread. Instance methods forward ORM class registration and teardown, while the
 * static methods forward send-interceptor registration to the SecurityDelegate singleton.
 * SmartCanApp creates one instance in onCreate and calls release in onTerminate.
 */
package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.core.security.SendInterceptor;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.nd.smartcan.frame.log.LoggerStrategyLog4J;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.DataLayerAdapter;
import com.nd.smartcan.frame.util.GlobalOptions;

/**
 * 应用代理
 */
public final class AppDelegate {
	public AppDelegate(final Application app) {
		// Defaults to loading the global configuration.
		this(app,true);
	}
	public AppDelegate(final Application app,boolean isUserProFile) {
		initialzie(app,isUserProFile);
	}
	private void initialzie(final Application app,boolean isUserProFile) {
		long time = System.currentTimeMillis();
		Logger.i(getClass(), "初始化AppDelegate ------------------begin-----------------------");
		AppContextUtils.init(app);
		// With isUserProFile false, no configuration is loaded and the network converter setting
		// is left untouched.
		if(isUserProFile){
			GlobalHttpConfig.loadGlobalConfig();
			GlobalOptions.loadGlobalConfig();
			String converter = GlobalOptions.getConfig("enable_dns_converter");
			// Only the value "true", ignoring case, enables the network converter; null or any
			// other value leaves it as it was.
			if(converter != null && converter.equalsIgnoreCase("true")){
				ClientResourceOption.enableNetworkConverter(true);
			}
		}
		
		ClientResource.setDefaultUserAgent(ClientResourceUtils.getMafUserAgent(app));
		DataLayerAdapter.init(app);
		OrmHandler.initialize(app);
		// Log4J setup runs on a separate thread, so the constructor returns without waiting for
		// it; log calls made before the strategy is swapped, including the one just below, still
		// go through the previous Logger strategy.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ConfigureLog4J.getInstance().init(app.getApplicationContext());
				ConfigureLog4J.getInstance().configure();
				Logger.setStrategy(new LoggerStrategyLog4J());
			}
		}).start();
		
		// The elapsed time covers only the synchronous steps above, not the Log4J thread.
		Logger.i(getClass(), "结束初始化，初始化AppDelegate 用{"+(System.currentTimeMillis() - time)+"}毫秒");
	}
	
	
	public void registerOrmClass(Class<?> wantRegisterOrmClass){
		// Relies on OrmHandler having been initialized in the constructor.
		OrmHandler.registerOrmClass(wantRegisterOrmClass);
    }
    /**
     * 注册发送验签拦截器，每次发送请求都会遍历执行拦截器
     * 
     * @param key 注册名称（唯一）
     * @param sendInterceptor 拦截器
     */
    public static void registerSendInterceptor(String key,SendInterceptor sendInterceptor){
    	SecurityDelegate.getInstance().registerSendInterceptor(key, sendInterceptor);
    }
    
    /**
     * 删除验签拦截器
     * 
     * @param key 注册名称
     */
    public static void unregisterSendInterceptor(String key){
    	SecurityDelegate.getInstance().unregisterSendInterceptor(key);
    }
    
    /**
     * 验签拦截器执行开关
     * 
     * @param key 注册名称
     * @param status 状态
     */
    public static void registerSendInterceptorStatus(String key,boolean status){
    	SecurityDelegate.getInstance().registerSendInterceptorStatus(key, status);
    }
    
    /**
     * 删除验签拦截器执行开关
     * 
     * @param key 注册名称
     */
    public static void unregisterSendInterceptorStatus(String key){
    	SecurityDelegate.getInstance().unregisterSendInterceptorStatus(key);
    }
    
	public void release() {
		// Any exception from the two release calls is caught and logged with its message only, so
		// release never throws.
		try{
			DataLayerAdapter.release();
			OrmHandler.releaseResource();
		}catch(Exception e){
			LogHandler.w("AppDelegate", "退出的时候异常，不影响使用 "+e.getMessage());
		}
	}

}
