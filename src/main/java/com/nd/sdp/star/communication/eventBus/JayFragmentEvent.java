/*
 * Wraps one changeable event code; the empty constructor leaves it at the weibo-loaded value, so
 * callers need setEvent only for other codes.
 */
package com.nd.sdp.star.communication.eventBus;

/**
 * 微博界面的变更消息
 */
public class JayFragmentEvent {

    public static final int WEIBO_LOADED_SUCCESS = 11;// 微博加载成功

    private int miEvent = WEIBO_LOADED_SUCCESS;

    public JayFragmentEvent() {
    }

    public int getEvent() {
        return miEvent;
    }

    public void setEvent(int event) {
        this.miEvent = event;
    }
}
