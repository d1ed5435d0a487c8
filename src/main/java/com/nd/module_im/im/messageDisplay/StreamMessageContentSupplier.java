/*
 * Builds the preview line for stream messages from a formatted time and the file name, choosing
 * among four string resources by sender and by stream type. For messages sent by self it also adds
 * the chatter's cached name, found through the conversation cache; if that conversation is not
 * cached, the raw message is shown instead. Null messages give null, and other types give their
 * raw text.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

/**
 * 流文件消息内容提供器
 */
public class StreamMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context pContext, ISDPMessage pMessage) {
        String content = null;
        if (pMessage == null) {
            content = null;
        } else if (pMessage instanceof IStreamMessage) {
            IStreamMessage streamMessage = (IStreamMessage) pMessage;
            // 消息时间的高32位为秒数
            String time = TimeUtils.getTimeString((pMessage.getTime() >> 32) * 1000L);
            if (pMessage.isFromSelf()) {
                // 自己发送的
                IConversation conversation = ConversationUtils.getConversationFromCache(pMessage.getConversationId());
                if (conversation == null) {
                    content = pMessage.getRawMessage();
                } else {
                    String chatterName = NameCache.instance.getName(pContext, conversation.getChatterURI());
                    // Type 0 picks the chat_file_* strings and any other value picks the
                    // chat_folder_* strings; the received branch below uses the same rule.
                    if (streamMessage.getType() == 0) {
                        content = pContext.getString(R.string.chat_file_received_other, time, chatterName, streamMessage.getFileName());
                    } else {
                        content = pContext.getString(R.string.chat_folder_received_other, time, chatterName, streamMessage.getFileName());
                    }
                }

            } else {
                // 对方发送的
                if (streamMessage.getType() == 0) {
                    content = pContext.getString(R.string.chat_file_received, time, streamMessage.getFileName());
                } else {
                    content = pContext.getString(R.string.chat_folder_received, time, streamMessage.getFileName());
                }
            }
        } else {
            content = pMessage.getRawMessage();
        }
        return content;
    }

}
