/*
 * Relays the contact-update notice from the ERP module onto the EventBus under a public event
 * name. IM code can then subscribe to it without touching the AppFactory side.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * erp将通讯录更新的状态 通过该接口回到im，im通过EventBus将其转发出去
 */
public class ReceiveEvent_ErpMobilePhone extends ReceiveEvent_Base {
    /**
     * 转发erp通讯录消息提醒的EventBus事件
     */
    public final static String  EVENT_BUS_RECEIVE_ERPMOBILE_PHONE= "event_bus_receive_erpmobile_phone";
    /**
     * 通讯录 消息提醒
     */
    private static final String EVENT_MOBILE_PHONE = "event_receive_erp_mobile_number";
    /**
     * 通讯录 消息提醒 对应方法
     */
    private static final String DISPOSE_ERP_MOBILE_PHONE = "disposeErpMobilePhone";

    public ReceiveEvent_ErpMobilePhone() {
        super(EVENT_MOBILE_PHONE, DISPOSE_ERP_MOBILE_PHONE, true);
    }

    /********************** 通讯录 消息提醒**********************/

    private MapScriptable disposeErpMobilePhone(Context context, MapScriptable par) {
        // par is posted as it arrived, including when it is null. Subscribers listen on
        // EVENT_BUS_RECEIVE_ERPMOBILE_PHONE, and nothing is returned to the platform.
        EventBus.postEvent(EVENT_BUS_RECEIVE_ERPMOBILE_PHONE, par);
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return disposeErpMobilePhone(context, par);
    }
}
