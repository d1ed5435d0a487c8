/*
 * Carries the FragmentEnum value of the main tab to switch to; the field is final, so an event's
 * target cannot change after construction.
 */
package com.nd.sdp.star.communication.eventBus;

import com.nd.sdp.star.view.activity.MainTabActivity;

/**
 * 切换主界面tab的事件，参数为要切换窗口的ID值
 */
public class SwitchMainTabEvent {

    private final MainTabActivity.FragmentEnum miSwitchTabID;

    public SwitchMainTabEvent(MainTabActivity.FragmentEnum iSwitchTabID) {
        this.miSwitchTabID = iSwitchTabID;
    }

    public MainTabActivity.FragmentEnum getSwitchTabID() {
        return miSwitchTabID;
    }
}
