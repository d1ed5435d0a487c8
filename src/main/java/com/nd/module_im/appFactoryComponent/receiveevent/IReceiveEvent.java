package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 封装接收微应用的事件
 */
public interface IReceiveEvent {

    /**
     * app_factory中的event name
     * @return
     */
    String getEventName();

    /**
     * app_factory中的method name
     * @return
     */
    String getMethodName();

    /**
     * 是否是同步，在app_factory中会有详细注释
     * @return
     */
    boolean isSyn();

    /**
     * 接收到平台的通知
     * @param context
     * @param par
     * @return
     */
    MapScriptable onRecieveEvent(Context context, MapScriptable par);
}
