/*
 * Returns the fixed chat_audio_message label for any IAudioMessage instead of its content, null
 * for a null message, and the raw message for any other type.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 音频消息内容提供器
 */
public class AudioMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context pContext, ISDPMessage pMessage) {
        if (pMessage == null) {
            return null;
        }

        if (pMessage instanceof IAudioMessage) {
            return pContext.getString(R.string.chat_audio_message);
        }

        return pMessage.getRawMessage();
    }

}
