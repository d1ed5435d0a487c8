/*
 * Keeps one registry of the handlers that let this module react to platform events, keyed by
 * method name. The private constructor builds the registry once, and callers reach it through a
 * lazily created shared instance. registerEvent walks the registry and tells AppFactory, for each
 * handler that has an event name, which method name to call and whether the call is synchronous.
 * When that method name comes back, onReceiveEvent looks up the handler by the same key and
 * returns the map it produces, so each handler's method name must match what it registers.
 * Handlers with an empty event name stay reachable by method name but are never registered.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChageAvatar;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ChatPage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_DragTabCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ErpMobilePhone;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardFromOtherModule;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ForwardNetDisk;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetCacheInfo;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GetChatFileSession;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_GoContact;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_OpenTabActivity;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QRCodeProcessContent;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_QueryServerTime;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_ResetUnReadCount;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SelOrg;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessage;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessagePersonal;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_SyncMessageShareFile;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

/**
 * 微应用接收 到平台通知的 工厂类
 */
public final class ReceiveEventFactory {

    /**
     * Created on the first getInstance call. The constructor fills the registry, so every caller
     * sees all handlers from the start.
     */
    private static ReceiveEventFactory sInstance = null;

    /**
     * 所有接收事件
     */
    private Map<String, IReceiveEvent> mReceiveEvents = new HashMap<>();

    /**
     * Checks for null outside the class lock and again inside it, so a thread that waited on the
     * lock reuses the instance built by the thread ahead of it.
     */
    public static ReceiveEventFactory getInstance() {
        if (sInstance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (sInstance == null) {
                    sInstance = new ReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is private, so the registry is only ever built through getInstance.
     */
    private ReceiveEventFactory() {
        initEvent();
    }

    /**
     * 实例化所有event的实例集合
     */
    private void initEvent() {
        // Order matters only on a clash: addReceiveEvent keeps the first handler for a method name
        // and drops later ones, so a new handler that reuses a key would be ignored without
        // notice.
        addReceiveEvent(new ReceiveEvent_OpenTabActivity());
        addReceiveEvent(new ReceiveEvent_ChageAvatar());
        addReceiveEvent(new ReceiveEvent_ForwardNetDisk());
        addReceiveEvent(new ReceiveEvent_DragTabCount());
        addReceiveEvent(new ReceiveEvent_SyncMessage());
        addReceiveEvent(new ReceiveEvent_SyncMessageShareFile());
        addReceiveEvent(new ReceiveEvent_QRCodeProcessContent());
        addReceiveEvent(new ReceiveEvent_GetChatFileSession());
        addReceiveEvent(new ReceiveEvent_GetCacheInfo());
        addReceiveEvent(new ReceiveEvent_SelOrg());
        addReceiveEvent(new ReceiveEvent_ForwardFromOtherModule());
        addReceiveEvent(new ReceiveEvent_ChatPage());
        addReceiveEvent(new ReceiveEvent_ResetUnReadCount());
        addReceiveEvent(new ReceiveEvent_GoContact());
        addReceiveEvent(new ReceiveEvent_ErpMobilePhone());
        addReceiveEvent(new ReceiveEvent_SyncMessagePersonal());
        addReceiveEvent(new ReceiveEvent_QueryServerTime());
    }

    /**
     * app_factory进行注册微应用
     * @param context
     */
    public void registerEvent(Context context, String componentId) {
        // HashMap iteration order applies here, so handlers are not registered with AppFactory in
        // the order of initEvent.
        for (Map.Entry<String, IReceiveEvent> entry : mReceiveEvents.entrySet()) {
            IReceiveEvent recieveEvent = entry.getValue();
            // ChatPage and GoContact pass an empty event name. They are skipped here and can only
            // be reached through onReceiveEvent by method name.
            if (!TextUtils.isEmpty(recieveEvent.getEventName())) {
                AppFactory.instance().registerEvent(context, recieveEvent.getEventName(), componentId, recieveEvent.getMethodName(), recieveEvent.isSyn());
            }
        }
    }

    /**
     * 添加事件到工厂集合中
     * @param recieveEvent
     */
    private void addReceiveEvent(IReceiveEvent recieveEvent) {
        // The key is the method name, not the event name, because the method name is what comes
        // back in onReceiveEvent. A duplicate key keeps the existing entry.
        if (!mReceiveEvents.containsKey(recieveEvent.getMethodName())) {
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
        }
    }

    /**
     * 判断工厂集合中是否包含对应的处方方法
     * @param methodName
     * @return
     */
    public boolean containsEvent(String methodName) {
        // Lets the caller test a method name before dispatching. True means onReceiveEvent will
        // find a handler, though that handler may still return null.
        return mReceiveEvents.containsKey(methodName);
    }

    /**
     * 接收对应方法的通知
     * @param context
     * @param methodName
     * @param par
     * @return
     */
    public MapScriptable onReceiveEvent(Context context, String methodName, MapScriptable par) {
        MapScriptable result = null;
        // A null context or an empty method name returns null without calling any handler.
        if (context != null && !TextUtils.isEmpty(methodName)) {
            if (mReceiveEvents.containsKey(methodName)) {
                IReceiveEvent recieveEvent = mReceiveEvents.get(methodName);
                result = recieveEvent.onRecieveEvent(context, par);
            }
        }
        // The result is null both when no handler ran and when the handler returned nothing, and
        // callers cannot tell these cases apart.
        return result;
    }
}
