/*
 * Supplies display text for video messages: a fixed localized string, since the content itself is
 * not text; other messages get null.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class VideoMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context context, ISDPMessage message) {

        if (message != null && message instanceof IVideoMessage) {
            return context.getString(R.string.chat_video_message);
        }

        return null;
    }

}
