/*
 * Application base that defers framework setup. onCreate only runs the beforeCreate and
 * afterCreate hooks; the real work happens when init is called, either at once or after a delay.
 * init creates the framework delegate if it is absent, runs the subclass's appInit at most once,
 * and then fires a one-shot completion listener. ORM registration and the release at terminate
 * take effect only once the delegate exists.
 */
package com.nd.sdp.star.view.base;

import android.app.Application;
import android.os.Handler;

import com.nd.smartcan.frame.AppDelegate;

/**
 * 
 * SmartCan框架用Application类
 * 负责框架的初始化，各ORM类的注册
 *
 */
public abstract class SmartCanDelayedInitApp extends Application{

	/**
	 * 框架的初始化代理
	 */
	protected AppDelegate mAppDelegate;

	/**
	 * 初始化完成的回调接口.
	 */
	private OnInitCompletionListener onInitCompletionListener;

	@Override	
	public final void onCreate() {
		beforeCreate();
		super.onCreate();
		afterCreate();
	}

	@Override
	public void onTerminate() {
		if (mAppDelegate != null) {
		    mAppDelegate.release();
		}
        super.onTerminate();
    }
	

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	/*
	 * ORM类通过直接调用这个函数在里面注册自己
	 */
    public final void registerOrmClass(Class<?> wantRegisterOrmClass) {
        if (mAppDelegate != null && wantRegisterOrmClass != null) {
            mAppDelegate.registerOrmClass(wantRegisterOrmClass);
        }
    }

	protected void beforeCreate(){};
	protected void afterCreate(){};

	/**
	 * 应用延迟初始化.
	 *
	 * @param delayTime 延迟时间
	 */
	public final void init(long delayTime) {
		Handler handler = new Handler();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				init();
			}
		};
		// The Handler is bound to the calling thread's Looper, so the delayed init runs on that
		// thread.
		handler.postDelayed(task, delayTime);
	}
	/**
	 * 应用延迟初始化.
	 */
	public final void init() {
		if (mAppDelegate == null) {
			baseInit();
		}
		// Guards appInit so that repeated init calls, immediate or delayed, do not run it again.
		if (!isAppInitRun) {
			isAppInitRun = true;
			appInit();
		}
		// 调用初始化完成回调
		if (onInitCompletionListener != null) {
			onInitCompletionListener.onCompletion();
			// Cleared after one call, so a listener fires only once; a listener set after init has
			// run is not called until init is called again.
			onInitCompletionListener = null;
		}
	}

	/**
	 * 基础初始化.
	 */
	public final void baseInit() {
		mAppDelegate =  new AppDelegate(this);
	}
	/**
	 * 应用初始化.
	 */
	protected abstract void appInit();
	
	
	/**
	 * 设置初始化完成时回调的接口.
	 *
	 * @param onInitCompletionListener the new on init completion listener
	 */
	public void setOnInitCompletionListener(OnInitCompletionListener onInitCompletionListener) {
		this.onInitCompletionListener = onInitCompletionListener;
	}

	/**
	 * 应用初始化是否执行过.
	 */
	private boolean isAppInitRun = false;
	/**
	 * 初始化完成时会调的接口.
	 */
	public interface OnInitCompletionListener {
		void onCompletion();
	}
}
