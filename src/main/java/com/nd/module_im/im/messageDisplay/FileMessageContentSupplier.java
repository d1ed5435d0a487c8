/*
 * Returns the fixed chat_file_message label for any IFileMessage instead of its content, null for
 * a null message, and the raw message for any other type.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 文件消息内容提供器
 */
public class FileMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context pContext, ISDPMessage pMessage) {
        if (pMessage == null) {
            return null;
        }

        if (pMessage instanceof IFileMessage) {
            return pContext.getString(R.string.chat_file_message);
        }

        return pMessage.getRawMessage();
    }

}
