/*
 * Returns the fixed chat_picture_message label for any IPictureMessage instead of its content,
 * null for a null message, and the raw message for any other type.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 图片消息显示处理类
 */
public class PictureMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context pContext, ISDPMessage pMessage) {
        if (pMessage == null) {
            return null;
        }

        if (pMessage instanceof IPictureMessage) {
            return pContext.getString(R.string.chat_picture_message);
        }

        return pMessage.getRawMessage();
    }

}
