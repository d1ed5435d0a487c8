/*
 * Listens for network connectivity changes and republishes them as an asynchronous component
 * event, and also offers methods that raise login and logout events. afterInit builds the listener
 * and registers it with the shared NetWorkMonitor, and onDestroy removes that same listener, so
 * the two calls must come as a pair. Every event goes through triggerEventAsync on the component's
 * own context. The page methods are empty or return null, because this component never opens
 * pages.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * 该组件为非响应event事件组件，为SDK内部组件
 */
public final class SystemEventCom extends ComponentBase {
    /**
     * Kept in a field so that onDestroy unregisters the exact instance that afterInit registered.
     */
    private  NetWorkMonitor.INetWorkStatusChangeListener listener;
    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        listener = new NetWorkMonitor.INetWorkStatusChangeListener() {

            @Override
            public void onNetWorkChange(boolean isConnected) {
                LogHandler.i("SystemEventCom","AppFactory.instance().isInited()" + AppFactory.instance().isInited() );
                // Changes that arrive before AppFactory reports itself initialised are only logged
                // and then dropped, not queued.
                if(AppFactory.instance().isInited()) {
                    MapScriptable<String , Boolean> data = new MapScriptable<String,Boolean>();
                    data.put("key_is_network_connection", isConnected);
                    // The event name is the platform's CONNECTIVITY_ACTION, and the payload holds
                    // one boolean under "key_is_network_connection", for example true after the
                    // device reconnects.
                    triggerEventAsync(getContext(), ConnectivityManager.CONNECTIVITY_ACTION,data);
                }
            }

        };
        //事件注册
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in afterInit, so the shared monitor stops holding this
        // component.
        NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        //系统事件不走页面跳转
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        //系统事件不需要实现此方法
        return null;
    }

    /**
     * 系统事件不需要结果反馈
     * @param pageUri 页面uri
     * @param callBackListener 监听器
     */
    @Override
    public void goPageForResult(PageUri pageUri, final ICallBackListener callBackListener) {
        //系统事件不需要结果反馈
    }

    /**
     * 发送登录事件
     * @param data 事件数据
     */
    public void sentLoginEvent(Context context, MapScriptable data){
        // The event is raised on the context from getContext(), and the data map is forwarded
        // unchanged.
        triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_EVENT", data);
    }

    /**
     * 发送登出事件
     */
    public void sentLogOutEvent(Context context, MapScriptable data){
        triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_OUT_EVENT", data);
    }
}
