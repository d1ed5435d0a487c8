/*
 * Builds a message from another module's forward request, then opens the contact picker so the
 * user can choose where to send it.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.util.ChatForwardMessageManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 来自其它模块的消息转发
 */
public class ReceiveEvent_ForwardFromOtherModule extends ReceiveEvent_Base {

    /**
     * 来自其它模块的消息转发
     */
    private static final String EVENT_FORWARD_FROM_OTHER_MODULE = "forward_from_other_module";
    /**
     * 来自其它模块的消息转发 对应方法
     */
    private static final String DISPOSE_FORWARD_FROM_OTHER_MODULE = "forwardMessageFromOtherModule";

    public ReceiveEvent_ForwardFromOtherModule() {
        super(EVENT_FORWARD_FROM_OTHER_MODULE, DISPOSE_FORWARD_FROM_OTHER_MODULE, true);
    }

    /********************** 来自其它模块的消息转发 **********************/

    /**
     * 根据参数创建消息，并打开选择联系人页面进行转发
     */
    private MapScriptable forwardMessageFromOtherModule(Context context, MapScriptable par) {

        // A null or empty map does nothing.
        if (par != null && !par.isEmpty()) {

            try {
                ChatForwardMessageManager messageManager = ChatForwardMessageManager.INSTANCE;
                ISDPMessage message = messageManager.createMessageByForward(par);
                // If the map cannot be turned into a message, no picker is shown.
                if (message != null) {
                    // The extra argument 2 is passed as given to SelectContactManager.
                    SelectContactManager.startSelectContactActivityByForward(context, message, 2);
                }
            } catch (Exception e) {
                // Any failure in building the message or opening the picker is only logged. The
                // platform still gets null, and the user sees nothing.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return forwardMessageFromOtherModule(context, par);
    }
}
