/*
 * Marks every conversation as read when the platform reports that the message tab count was
 * dragged away, but only for the chat list pages.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 将所有聊天消息设置为已读
 */
public class ReceiveEvent_DragTabCount extends ReceiveEvent_Base{


    /**
     * 将所有聊天消息设置为已读
     */
    private static final String EVENT_SEND_DRAG_TAB_COUNT = "event_send_drag_tab_count";
    /**
     * 将所有聊天消息设置为已读 对应方法
     */
    private static final String DISPOSE_SET_ALL_MSG_READ = "setAllMsgRead";
    /**
     * page_name 所来自的页面名称
     * 1. chat_list 聊天页面(Phone)
     * 2. pad_chat_list 消息和通讯录页面(Pad)
     */
    private static final String PAGE_CHAT_LIST = "chat_list";
    private static final String PAGE_PAD_CHAT_LIST = "pad_chat_list";

    public ReceiveEvent_DragTabCount() {
        super(EVENT_SEND_DRAG_TAB_COUNT, DISPOSE_SET_ALL_MSG_READ, true);
    }

    /********************** 将所有聊天消息设置为已读 **********************/
    /**
     * 拖拽标签时 ，消息标签变为0 将所有聊天消息设置为已读
     * @param context
     * @param par
     * @return
     */
    private MapScriptable setAllMsgRead(Context context, MapScriptable par){
        // A null or empty map does nothing.
        if (par != null && !par.isEmpty()){
            // The value must be a String, or the cast throws, and nothing in this method catches
            // it.
            String page_name = (String) par.get("page_name");
            // Only chat_list (phone) or pad_chat_list (pad) trigger the reset. For example,
            // page_name "contact" or a missing key leaves unread counts as they are.
            if (!TextUtils.isEmpty(page_name) &&
                    (PAGE_CHAT_LIST.equals(page_name) || PAGE_PAD_CHAT_LIST.equals(page_name))){
                // 将所有会话设置为已读
                ConversationUtils.setAllConversationRead(context);
            }
        }
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        // Always returns null, because only the side effect matters.
        return setAllMsgRead(context, par);
    }
}
