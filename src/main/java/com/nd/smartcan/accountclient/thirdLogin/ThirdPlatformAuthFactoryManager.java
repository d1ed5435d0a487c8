/*
 * Process-wide holder for one IThirdPlatformAuthFactory, reached through a lazily created
 * singleton. A caller registers the factory with setFactory and names itself with a non-empty
 * string, and users read it back with getFactory. getFactory returns null until a registration
 * succeeds, and each later valid registration replaces the earlier one.
 */
package com.nd.smartcan.accountclient.thirdLogin;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.LogHandler;

public final class ThirdPlatformAuthFactoryManager {	
	private IThirdPlatformAuthFactory mFactory = null;
	
	private static volatile ThirdPlatformAuthFactoryManager mManager = null;
	
	/**
	 * 日志的模块名称
	 */
	private static final String  TAG = "ThirdPlatformAuthFactoryManager";
	
	/**
	 * 获取ThirdPlatformAuthFactoryManager实例
	 * @return
	 */
	public static ThirdPlatformAuthFactoryManager getInstance(){
		if(null == ThirdPlatformAuthFactoryManager.mManager){
			synchronized (ThirdPlatformAuthFactoryManager.class) {
				// The second null check, made under the class lock, keeps racing threads from
				// creating two instances. volatile makes the published instance visible to all
				// threads.
				if(null == ThirdPlatformAuthFactoryManager.mManager){
					ThirdPlatformAuthFactoryManager.mManager = new ThirdPlatformAuthFactoryManager();
				}
			}			
		}
		return ThirdPlatformAuthFactoryManager.mManager;
	}
	
	public IThirdPlatformAuthFactory getFactory(){
		return this.mFactory;
	}
	/**
	 * 设置认证工厂
	 * @param strFromWho 调用方标识
	 * @param thirdPlatformAuthFactory 第三方平台工厂
	 */
	public void setFactory(String strFromWho,IThirdPlatformAuthFactory thirdPlatformAuthFactory){
		if(TextUtils.isEmpty(strFromWho)){
			LogHandler.e(TAG,"from who is null, return!!!");
			return ;
		}
		
		if(null == thirdPlatformAuthFactory){
			LogHandler.e(TAG,"factory is null, return!!!");
			return ;
		}
		
		this.mFactory = thirdPlatformAuthFactory;
		LogHandler.d(TAG,"who set the IThirdPlatformAuthFactory : " + strFromWho);
	}
}
