/*
 * Summarizes app-card (IBoxMessage) messages by parsing the raw message with
 * BoxView.parseMsgSummary; null messages give null and other types their raw text.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 应用卡片消息内容提供器
 */
public class BoxMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context pContext, ISDPMessage pMessage) {
        String content = null;
        if (pMessage == null) {
            content = null;
        } else if (pMessage instanceof IBoxMessage) {
            content = BoxView.parseMsgSummary(pMessage.getRawMessage());
            // An empty or null summary falls back to the generic chat_app_message label, so a card
            // with no summary still gets a label.
            if (TextUtils.isEmpty(content)) {
                content = pContext.getString(R.string.chat_app_message);
            }
        } else {
            content = pMessage.getRawMessage();
        }
        return content;
    }

}
