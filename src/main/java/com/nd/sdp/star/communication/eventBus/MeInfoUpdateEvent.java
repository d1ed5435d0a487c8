/*
 * Carries one flag telling whether the portrait changed; it stays false unless
 * setPortraitUpdate(true) is called.
 */
package com.nd.sdp.star.communication.eventBus;

/**
 * Me资料 头像 事件
 */
public class MeInfoUpdateEvent {
    private boolean mbPortraitUpdate = false;// 头像变更
    public MeInfoUpdateEvent() {

    }

    public void setPortraitUpdate(boolean bVal) {
        this.mbPortraitUpdate = bVal;
    }

    public boolean getPortraitUpdate() {
        return this.mbPortraitUpdate;
    }
}
