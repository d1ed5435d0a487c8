/*
 * Describes image views that a column registers with the config; they expose their source and
 * accept a position index.
 */
package com.nd.android.sdp.im.boxparser.library.element;

/**
 * 需要展示图片的接口
 */
public interface ImageElement {
    String getSrc();

    void setPosition(int position);
}
