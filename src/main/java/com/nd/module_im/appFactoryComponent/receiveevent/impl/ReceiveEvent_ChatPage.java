/*
 * Opens the chat page when another module asks for it, passing the incoming map through unchanged.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ReceiveEvent_ChatPage extends ReceiveEvent_Base{

    private static final String HANDLE_CHAT_PAGE = "goChatPage";

    public ReceiveEvent_ChatPage() {
        // The event name is empty, so the factory never registers this handler with AppFactory. It
        // is reached only by direct dispatch on goChatPage.
        super("", HANDLE_CHAT_PAGE, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        // 跳转到聊天页面
        ActivityUtil.gotoChatActivityFromOtherModule(context, par);
        return null;
    }

}
