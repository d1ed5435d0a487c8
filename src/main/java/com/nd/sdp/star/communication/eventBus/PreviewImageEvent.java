/*
 * Immutable carrier that pairs an image-load outcome with the preview view that should show it.
 */
package com.nd.sdp.star.communication.eventBus;

import com.nd.sdp.star.view.widget.BigPicturePreView;

/**
 * 大图预览的加载结果事件: 由图片加载回调发出, 在主线程交给对应的预览视图显示
 */
public class PreviewImageEvent {
    /**
     * All three fields are final and set only by the constructor, so an event cannot change after
     * it is built; message is untyped and the receiver has to cast it.
     */
    private final int type;
    private final Object message;
    private final BigPicturePreView preView;

    public PreviewImageEvent(int type, Object message, BigPicturePreView preView) {
        this.type = type;
        this.message = message;
        this.preView = preView;
    }

    public int getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }

    public BigPicturePreView getPreView() {
        return preView;
    }
}
