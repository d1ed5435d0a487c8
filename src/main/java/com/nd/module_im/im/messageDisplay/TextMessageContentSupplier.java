/*
 * Supplies the display text of a text message: its own text, or null for a null message or any
 * other message type.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class TextMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context context, ISDPMessage message) {
        return message != null && message instanceof ITextMessage ? ((ITextMessage) message).getText() : null;
    }
}
