/*
 * Holds one event-handler registration declared for a component: the event name, the id of the
 * component that should handle it, and the name of its response method.
 * ComponentManager.autoRegisterEvent reads these through the getters during afterBuild and passes
 * them to registerEvent.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 事件注册对象
 */
public final class HandlerEventInfo {
    /** 想注册的事件名字  */
    private String mWantReristerEventName;
    /** 想处理事件的组件的响应方法名 */
    private String handlerEventDealWithMethod;
    /** 想注册组件的ID */
    private String wantReristerId;
    /** 是否同步注册 */
    private boolean isSyncRegister=true;

    public String getmWantReristerEventName() {
        return mWantReristerEventName;
    }

    public void setmWantReristerEventName(String mWantReristerEventName) {
        this.mWantReristerEventName = mWantReristerEventName;
    }

    public String getHandlerEventDealWithMethod() {
        return handlerEventDealWithMethod;
    }

    public void setHandlerEventDealWithMethod(String handlerEventDealWithMethod) {
        this.handlerEventDealWithMethod = handlerEventDealWithMethod;
    }

    public String getWantReristerId() {
        return wantReristerId;
    }

    public void setWantReristerId(String wantReristerId) {
        this.wantReristerId = wantReristerId;
    }

    /**
     * True by default, which appends the handler to the tail of the event's list. False puts it at
     * the head and lets triggerEvent run it on the executor.
     */
    public boolean isSyncRegister() {
        return isSyncRegister;
    }

    public void setIsSyncRegister(boolean isSyncRegister) {
        this.isSyncRegister = isSyncRegister;
    }

    @Override
    public String toString() {
        return "HandlerEventInfo{" +
                "mWantReristerEventName='" + mWantReristerEventName + '\'' +
                ", handlerEventDealWithMethod='" + handlerEventDealWithMethod + '\'' +
                ", wantReristerId='" + wantReristerId + '\'' +
                ", isSyncRegister=" + isSyncRegister +
                '}';
    }
}
