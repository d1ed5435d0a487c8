/*
 * Supplies the preview text for article messages: null for a null message, the message's own
 * display text for IArticleMessage, and the raw message for any other type.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 图文消息内容提供器
 */
public class ArticleMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context pContext, ISDPMessage pMessage) {
        if (pMessage == null) {
            return null;
        }

        if (pMessage instanceof IArticleMessage) {
            return ((IArticleMessage) pMessage).getDisplayText();
        }

        return pMessage.getRawMessage();
    }

}
