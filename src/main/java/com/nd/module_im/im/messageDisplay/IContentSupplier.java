package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息内容提供器
 */
public interface IContentSupplier {

    /**
     * 扩展方法之一，在聊天界面中使用
     */
    public String getContentForChat(Context pContext, ISDPMessage pMessage);

    /**
     * 扩展方法之一，在最近联系人列表中使用
     */
    public String getContentForRecentConversation(Context pContext, ISDPMessage pMessage);

    /**
     * 扩展方法之一，在消息通知中使用
     */
    public String getContentForNotification(Context pContext, ISDPMessage pMessage);

}
