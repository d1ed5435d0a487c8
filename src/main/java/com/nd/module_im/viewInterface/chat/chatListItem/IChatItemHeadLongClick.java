/*
 * Listener that receives a URI string when a chat item's avatar is long-pressed.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * 聊天头像长按接口类
 */
public interface IChatItemHeadLongClick {

    void onChatItemHeadLongClick(String strUri);

}
