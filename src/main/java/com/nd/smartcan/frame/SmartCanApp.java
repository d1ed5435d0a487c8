/*
 * Abstract Application that wraps startup around AppDelegate: the final onCreate runs the subclass
 * hook beforeCreate, the platform onCreate, creation of the delegate, then afterCreate, and
 * onTerminate releases the delegate.
 */
package com.nd.smartcan.frame;

import android.app.Application;

public abstract class SmartCanApp extends Application {
	/**
	 * Read only inside onCreate, so setUserProFile takes effect only when called before that, for
	 * example from beforeCreate.
	 */
	private boolean isUserProFile = true;
	protected AppDelegate mAppDelegate;
	@Override
	public final void onCreate() {
		beforeCreate();
		super.onCreate();
		mAppDelegate = new AppDelegate(this,isUserProFile);
		afterCreate();
	}

	@Override
	public void onTerminate() {
		mAppDelegate.release();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * 在初始化主体之前执行的内容
	 */
	protected abstract void beforeCreate();

	/**
	 * 在初始化主体之后执行的内容
	 */
	protected abstract void afterCreate();
	
	public final void registerOrmClass(Class<?> wantRegisterOrmClass){
		// Does nothing for a null class or before onCreate has created the delegate, so
		// registration belongs in afterCreate or later.
		if(mAppDelegate!=null && wantRegisterOrmClass!=null){
			mAppDelegate.registerOrmClass(wantRegisterOrmClass);
		}
	}
	/**
	 * 
	 * 是否加载全局配置数据
	 * 
	 * @param isUserProFile
	 *            true 使用(默认) false 不使用
	 */
	public void setUserProFile(boolean isUserProFile) {
		this.isUserProFile = isUserProFile;
	}
}
