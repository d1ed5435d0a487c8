/*
 * Application class whose one-time setup happens in appInit, which runs when init is called rather
 * than in onCreate. appInit wires image loading, the AppFactory framework, the account
 * environment, token invalidation handling, analytics settings, network-change events and leak
 * detection. Only after all of that does it publish the instance through a weak static reference.
 * getInstance and memoryLeakWatch rely on that reference, so neither has any effect before appInit
 * finishes.
 */
package com.nd.sdp.star.view.base;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.nd.sdp.star.communication.eventBus.NetworkChangeEvent;
import com.nd.sdp.star.exception.InvalidTokenListener;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.NDConstants;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.nd.smartcan.frame.util.NetWorkMonitor;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.apache.log4j.Level;

/**
 * 关注APP Application类
 */
public class StarApp extends SmartCanDelayedInitApp {

    //LEADCAKNARY监视器
    private RefWatcher refWatcher;
    /**
     * 当前实例引用
     */
    public static WeakReference<StarApp> mInstance;

    /**
     * Does nothing before appInit has run or when no watcher was installed.
     */
    public static void memoryLeakWatch(Object object) {
        StarApp instance = getInstance();
        if (instance != null) {
            if (instance.refWatcher != null) {
                instance.refWatcher.watch(object);
            }
        }
    }

    public static StarApp getInstance() {
        return mInstance == null ? null : mInstance.get();
    }

    @Override
    protected void appInit() {
        ImageLoaderUtils.initImageLoader(getApplicationContext());
        //框架当前配置
        AppFactoryConfig config = new AppFactoryConfig.Builder(this).build();
        AppFactory.instance().init(config);
        // Level OFF silences all output from the log4j root logger.
        ConfigureLog4J.getInstance().setRootLevel(Level.OFF);
        UCManager.getInstance().setEnv(UCEnv.forValue(NDConstants.UC_SITE));
        UCManager.getInstance().registerInvalidTokenListener(InvalidTokenListener.getInstance());
        //友盟统计关闭调试模式
        MobclickAgent.setDebugMode(false);
        // Turns off automatic per-activity duration tracking, leaving page timing to explicit
        // calls such as BaseFragment.onUmPageStart and onUmPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(new NetWorkMonitor.INetWorkStatusChangeListener() {
            @Override
            public void onNetWorkChange(boolean connectivity) {
                // Each connectivity change is posted as a NetworkChangeEvent on the default
                // EventBus.
                EventBus.getDefault().post(new NetworkChangeEvent(connectivity));
            }
        });
        refWatcher = LeakCanary.install(this);
        // Set last, so getInstance returns null until every step above has completed.
        mInstance = new WeakReference<>(this);
    }

    @Override
    public void onTerminate() {
        // Shuts down AppFactory before the superclass releases the framework delegate.
        AppFactory.instance().onDestroy();
        super.onTerminate();
    }

    /**
     * 开启multidex
     * @param base android.content.Context 上下文
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
