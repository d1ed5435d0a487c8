/*
 * Handler for resetUnReadCount. It marks messages read through ConversationUtils, then asks
 * IMComponent to recount and publish unread messages, and it returns no data to the caller.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Marks one conversation (par "conversationId") or all of them read and sends the new count.
 */
public class ReceiveEvent_ResetUnReadCount extends ReceiveEvent_Base {

    private static final String HANDLE_METHOD = "resetUnReadCount";

    public ReceiveEvent_ResetUnReadCount() {
        // Empty event name: reached only through its method name.
        super("", HANDLE_METHOD, true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        Object conversationId = par == null ? null : par.get("conversationId");
        // A missing value, a value that is not a String, or an empty id falls to the else branch.
        // So a null par or a conversationId of "" marks every conversation read, not just one.
        if (conversationId instanceof String && !((String) conversationId).isEmpty()) {
            ConversationUtils.setAllMessageRead((String) conversationId);
        } else {
            ConversationUtils.setAllConversationRead(context);
        }
        // Called after either branch, so the recount is requested only once the reads have been
        // marked.
        IMComponent.notifyMessageCountAsync(true);
        return null;
    }
}
