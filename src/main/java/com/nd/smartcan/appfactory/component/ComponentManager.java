/*
 * Keeps a registry of components by id and acts as an event bus and page router between them.
 * Components are added with registerComponent and then driven through a lifecycle. First,
 * initialize gives each one its context, configuration entry and id and calls onInit. Next,
 * afterBuild registers the event handlers declared in the configuration entries and calls
 * afterInit, and finally onDestroy tears every component down and empties both maps. Events are
 * looked up in mEventBus, an ordered list of handlers per event name, and each handler is reached
 * by component id and method name through receiveEvent, either inline or on the configured task
 * executor.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Api方法提供者
 */
public final class ComponentManager implements IResourceProtocol {
    /** 日志tag */
    private final static String TAG = "ComponentManager";

    /** 业务配置信息 */
    private AppFactoryConfig configuration;

    /** 组件集合 */
    private Map<String, ComponentBase> mComponents = new HashMap<String, ComponentBase>();

    /** 事件集合 */
    private Map<String, LinkedList<EventInfo>> mEventBus;

    /**
     * The context and task executor inside the given configuration are used later by initialize,
     * autoRegisterEvent and event dispatch, so they must be set before those calls.
     */
    public ComponentManager(AppFactoryConfig setConfiguration) {
        this.mComponents = new HashMap<String, ComponentBase>();
        this.mEventBus = new HashMap<String, LinkedList<EventInfo>>();
        configuration = setConfiguration;
    }

    @Override
    public boolean registerComponent(String key, ComponentBase component) {
        boolean result = true;
        // Duplicate ids are rejected and the first registered component is kept; the caller learns
        // this only from the false return.
        if (this.mComponents.containsKey(key)) {
            result = false;
        } else {
            this.mComponents.put(key, component);
        }
        return result;
    }

    /**
     * Returns null for an unknown id. Every other lookup in this class goes through here, so the
     * demo fallback also applies to paging, event delivery, haveRegister and the lifecycle loops.
     */
    public ComponentBase getComponent(String key) {
        ComponentBase result = null;
        if (this.mComponents.containsKey(key)) {
            result = this.mComponents.get(key);
        } else {
            // appfactory 组件未注册时，改用其 .demo 组件
            if ("com.nd.smartcan.appfactory".equals(key) && mComponents.containsKey(key + ".demo")) {
                result = mComponents.get(key + ".demo");
            }
        }
        return result;
    }

    /**
     * The whole dispatch runs on one executor thread. Because isSynWork is false, every handler
     * runs one after another in that thread, whatever its registration mode, and all return values
     * are discarded.
     */
    @Override
    public void triggerEventAsync(final Context context,
                                  final String event,
                                  final MapScriptable param) {
        // 异步发送
        configuration.mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                distributionEvent(context, "triggerEventAsync", event, param, false);
            }
        });
    }

    /**
     * Runs all handlers in the calling thread, including those registered as asynchronous, and
     * returns their non-null results in list order. It returns null when there are none or when
     * the event is one of the default broadcast events.
     */
    @Override
    public MapScriptable[] triggerEventSync(Context context,
                                            String event,
                                            MapScriptable param) {
        // 同步发送
        return distributionEvent(context, "triggerEventSync", event, param, false);
    }

    /**
     * Example: a handler registered with isSyn false gets isRunInThread = !false && true = true
     * and is posted to the executor, while one registered with isSyn true runs inline; any results
     * are dropped.
     */
    @Override
    public void triggerEvent(Context context, String event, MapScriptable param) {
        // 异步注册的响应在线程中执行，其余同步执行
        this.distributionEvent(context, "triggerEvent", event, param, true);
    }

    @Override
    public void registerEvent(Context context,
                              String event,
                              String componentId,
                              String responseMethodName) {
        // Registrations made through this overload are synchronous, so they are appended to the
        // tail of the event's handler list.
        registerEvent(context, event, componentId, responseMethodName, true);
    }

    @Override
    public void registerEvent(Context context,
                              String event,
                              String componentId,
                              String responseMethodName,
                              boolean isSyn) {
        // Incomplete registrations are only logged and dropped, with no exception raised, so
        // autoRegisterEvent keeps going over the remaining entries.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(componentId) || TextUtils.isEmpty(responseMethodName)) {
            Log.w(TAG, "registerEvent param invalid event is "
                    + event + " componentId is " + componentId
                    + " responseMethodName is " + responseMethodName);
            return;
        }
        // Takes the same class-wide monitor as distributionEvent, so a registration cannot change
        // a handler list while dispatch is iterating it.
        synchronized (ComponentManager.class) {
            LinkedList<EventInfo> listData = mEventBus.get(event);
            if (null == listData) {
                listData = new LinkedList<EventInfo>();
                mEventBus.put(event, listData);
            }

            // No duplicate check is made: registering the same component and method twice for an
            // event makes it receive that event twice.
            EventInfo info = new EventInfo(componentId, responseMethodName, isSyn);
            // Placing these at the head means that under triggerEvent they are posted to the
            // executor before the inline handlers run; synchronous handlers keep their
            // registration order.
            if (isSyn) {
                listData.addLast(info);
            } else {
                // 异步注册的放在队首
                listData.addFirst(info);
            }
            Log.i(TAG, "registerEvent  event is "
                    + event + " componentId is " + componentId
                    + " responseMethodName is " + responseMethodName);
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        // The page's plugin is used as the component id. An unknown id only logs a warning, so the
        // callback is not invoked in that case.
        ComponentBase component = getComponent(page.getPlugin());
        if (component == null) {
            Log.w(TAG, "goPageForResult not find the component the key is " + page.getPlugin());
            return;
        }
        component.goPageForResult(page, callBackListener);
    }

    @Override
    public boolean haveRegister(String comId) {
        // Because this goes through getComponent, it is true for the appfactory key when only its
        // .demo component is registered.
        return getComponent(comId) != null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        ComponentBase component = getComponent(page.getPlugin());
        if (component == null) {
            Log.w(TAG, "goPage not find the component the key is " + page.getPlugin());
            return;
        }
        component.goPage(context, page);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ComponentBase component = getComponent(pageUri.getPlugin());
        // Returns null when no component owns the plugin, so callers must handle a missing page.
        return (component != null) ? getComponent(pageUri.getPlugin()).getPage(context, pageUri) : null;
    }

    @Override
    public void initialize(List<ComponentEntry> componentEntries, JSONObject configJsonObject) {
        // Only registered components are initialized. A configuration entry with no matching
        // component is ignored, and a component with no matching entry receives null as its JSON.
        for (String key : this.mComponents.keySet()) {
            ComponentBase component = getComponent(key);
            if (null != component) {
                // 完成属性赋值
                try {
                    // 给组件集合传递需要的参数
                    component.setContext(configuration.context);
                    component.setJson(this.getParam(key, componentEntries));
                    component.setAppConfigJson(configJsonObject);
                    component.setId(key);

                    // 调用初始化阶段
                    Log.i(TAG, "" + key + "组件开始执行 onInit---------begin--------");
                    // Properties are assigned before onInit so the component can read them there.
                    // An exception from one component is logged and the loop moves on, so it does
                    // not stop the others from initializing.
                    component.onInit();
                    Log.i(TAG, "" + key + "组件开始执行 onInit---------end--------");
                } catch (Exception e) {
                    Logger.e(TAG, "initialize error the key is " + key + " the error message is " + e.getMessage());
                }
            }
        }
    }

    /**
     * Configured handlers are registered before any afterInit runs, so a component triggering
     * events from afterInit can reach every configured handler. Events triggered before this call
     * find none of them.
     */
    @Override
    public void afterBuild(List<ComponentEntry> componentEntries) {
        // 自动进行事件注册
        autoRegisterEvent(componentEntries);
        // 调用init之后阶段
        for (String key : this.mComponents.keySet()) {
            ComponentBase component = getComponent(key);
            if (null != component) {
                try {
                    Log.i(TAG, "" + key + "组件开始执行 afterInit---------begin--------");
                    component.afterInit();
                    Log.i(TAG, "" + key + "组件开始执行 afterInit--------- end--------");
                } catch (Exception e) {
                    Logger.e(TAG, "afterBuild error the key is "
                            + key + " the error message is " + e.getMessage());
                }
            }
        }
    }

    /**
     * A failing component's onDestroy is logged as a warning and the loop continues with the next
     * one.
     */
    @Override
    public void onDestroy() {
        // 销毁各组件
        for (String key : this.mComponents.keySet()) {
            ComponentBase component = getComponent(key);
            if (null != component) {
                try {
                    LogHandler.i(TAG, "begin  onDestroy the key is " + key + " ");
                    component.onDestroy();
                    LogHandler.i(TAG, "end onDestroy the key is " + key + " ");
                } catch (Exception e) {
                    LogHandler.w(TAG, "onDestroy error the key is " + key + " the error message is " + e.getMessage());
                }
            }
        }
        // After clearing, lookups return null and events find no handlers, so the manager needs
        // fresh registrations before it can be used again.
        this.mComponents.clear();
        this.mEventBus.clear();
    }

    /**
     * 自动注册事件
     */
    private void autoRegisterEvent(List<ComponentEntry> componentEntries) {
        // A single try surrounds the whole loop, so an exception on one entry abandons the
        // registrations of all later entries. It is logged only at debug level.
        try {
            if (null == componentEntries || componentEntries.size() == 0) {
                return;
            }

            for (ComponentEntry componetEntry : componentEntries) {
                List<HandlerEventInfo> mHandlerEventInfo = componetEntry.mHandlerEventInfo;
                if (null != mHandlerEventInfo
                        && mHandlerEventInfo.size() > 0) {
                    for (HandlerEventInfo wantReg : mHandlerEventInfo) {
                        LogHandler.d(TAG, "autoRegisterEvent " + wantReg.toString());
                        // Each declared registration passes its own synchronous flag, so the
                        // configuration decides whether the handler goes to the head or the tail
                        // of the event's list.
                        registerEvent(configuration.context,
                                wantReg.getmWantReristerEventName()
                                , wantReg.getWantReristerId()
                                , wantReg.getHandlerEventDealWithMethod()
                                , wantReg.isSyncRegister());
                    }
                }
            }
        } catch (Exception e) {
            LogHandler.d(TAG, "autoRegisterEvent error " + e.getMessage());
        }
    }

    /**
     * 获取配置文件中组件的属性字段
     *
     * @param key 组件id
     */
    private JSONObject getParam(String key, List<ComponentEntry> componentEntries) {
        // Returns the matching entry's mProperty, or null when no entry has this id.
        ComponentEntry data = getComponentEntrty(key, componentEntries);
        return (null == data) ? null : data.mProperty;
    }

    /**
     * 获取配置文件中组件对象
     *
     * @param key 组件id
     */
    private ComponentEntry getComponentEntrty(String key, List<ComponentEntry> componentEntries) {
        if (componentEntries == null || componentEntries.size() == 0) {
            return null;
        }
        if (key == null) {
            return null;
        }

        // The id is compared with the one ProtocolUtils builds from each entry's namespace and
        // name. The first match wins, so a later entry with the same id is never used.
        for (ComponentEntry temp : componentEntries) {
            if (key.equals(ProtocolUtils.getComId(temp.mNamespace, temp.mName))) {
                return temp;
            }
        }
        return null;
    }

    /**
     * 投递事件
     *
     * @param event 事件类型
     * @param param 事件参数
     * @return 同步方式的返回值
     */
    private MapScriptable[] distributionEvent(final Context context,
                                              final String caller,
                                              final String event,
                                              final MapScriptable param,
                                              final boolean isSynWork) {
        // Everything here, including each inline handler call, runs while holding the class-wide
        // lock. A slow synchronous handler therefore blocks other dispatches and registrations. A
        // handler that triggers another event from the same thread can re-enter, because Java
        // monitors are reentrant.
        synchronized (ComponentManager.class) {
            // 存放返回值
            ArrayList<MapScriptable> returnData = null;

            // 特殊事件由默认处理，直接通知所有组件
            if (defaultEventDealWith(event, param)) {
                // The three default events never reach registered handlers: they are broadcast to
                // all components and the caller gets null.
                return null;
            }

            List<EventInfo> listData = mEventBus.get(event);
            // An event with no handlers yields null rather than an empty array.
            if (listData == null || listData.size() == 0) {
                final String keyEvent = event;
                Log.w(TAG, "" + caller + " not find the have register component the event is " + keyEvent);
                return null;
            } else {
                for (EventInfo info : listData) {
                    // 根据事件注册方式、事件触发方法，来确定是否做异步处理
                    final boolean isRunInThread = !info.isSyn && isSynWork;
                    final String key = info.componentId;
                    final ComponentBase element = getComponent(key);
                    final String methodName = info.responseMethodName;
                    // A handler whose component is not registered is logged and skipped, and the
                    // rest of the list is still delivered.
                    if (null != element) {
                        if (isRunInThread) {
                            // Posted handlers run outside the lock and their results are dropped,
                            // so they never appear in the returned array.
                            configuration.mTaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    sendEvent(context, key, element, methodName, param, event, caller + " from Thread ");
                                }
                            });
                        } else {
                            MapScriptable receiverData = sendEvent(context, key,
                                    element,
                                    methodName,
                                    param,
                                    event,
                                    caller);
                            // A handler that returns null, or one that threw inside sendEvent,
                            // contributes nothing. The list is created only for the first non-null
                            // result.
                            if (null != receiverData) {
                                if (null == returnData) {
                                    returnData = new ArrayList<MapScriptable>();
                                }
                                returnData.add(receiverData);
                            }
                        }
                    } else {
                        Logger.e(TAG, caller + " not find the component the key is " + key);
                    }
                }
            }

            // Example: three inline handlers returning A, null and B give the array [A, B]; if all
            // three return null the method returns null.
            return (returnData == null) ? null : returnData.toArray(new MapScriptable[0]);
        }
    }

    /**
     * 派发事件操作
     *
     * @param key        组件id
     * @param element    组件对象
     * @param methodName 反射的的处理方法
     * @param param      参数
     * @param event      事件
     */
    private MapScriptable sendEvent(Context context,
                                    String key,
                                    ComponentBase element,
                                    String methodName,
                                    MapScriptable param,
                                    String event,
                                    String caller) {
        MapScriptable receiverData = null;
        // Any exception from receiveEvent is caught and logged with the caller name, and null is
        // returned, so a failing handler does not stop delivery to later handlers in the list.
        try {
            LogHandler.d(TAG, "开始派发一个事件,响应组件是 " + "key= "
                    + key + "反射的函数是 " + methodName);
            receiverData = element.receiveEvent(context, methodName, param);
            LogHandler.d(
                    TAG
                    , "结束派发一个事件,响应组件是 " + "key= "
                            + key + "反射的函数是 " + methodName
                            + " 返回结果是否为null " + (receiverData == null));

        } catch (Exception e) {
            Logger.e(TAG, caller + "receiveEvent error the key is "
                    + key + " event is " + event + " the error message is " + e.getMessage());
        }
        return receiverData;
    }

    /**
     * 默认事件处理
     *
     * @param event 事件类型
     * @param param 事件参数
     */
    private boolean defaultEventDealWith(String event, MapScriptable param) {
        boolean haveDealWith = false;
        boolean isConnectEvent = false;
        boolean loginin = false;
        boolean longinOut = false;
        // Only these three fixed event names are handled, each mapped to one callback that is
        // called on every registered component with the raw parameter. Exceptions from those
        // callbacks are not caught here, so they leave distributionEvent and skip the remaining
        // components.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event)) {
            haveDealWith = true;
            isConnectEvent = true;
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(event)) {
            haveDealWith = true;
            loginin = true;
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)) {
            haveDealWith = true;
            longinOut = true;
        }

        if (haveDealWith) {
            for (String key : this.mComponents.keySet()) {
                ComponentBase component = getComponent(key);
                if (null != component) {
                    if (isConnectEvent) {
                        component.onNetWorkChange(param);
                        continue;
                    }

                    if (loginin) {
                        component.loginInEvent(param);
                        continue;
                    }

                    if (longinOut) {
                        component.logOutEvent(param);
                        continue;
                    }
                }
            }
        }

        return haveDealWith;
    }

    /**
     * 事件信息
     */
    class EventInfo {
        /**
         * Combines with the trigger method to pick the dispatch mode: false means the handler runs
         * on the executor only when the event is sent through triggerEvent.
         */
        boolean isSyn = true;// 默认注册为同步注册
        String componentId;// 事件接受组件id
        String responseMethodName;//事件响应方法名

        public EventInfo(String setComponentId, String setResponseMethodName, boolean isSynRegister) {
            componentId = setComponentId;
            responseMethodName = setResponseMethodName;
            isSyn = isSynRegister;
        }
    }
}
