/*
 * Builds one message from forwarding parameters by choosing a MessageFactory call from
 * content_type. A local file is used first, and otherwise a file already on the server is used by
 * md5. Values are read loosely, so strings and numbers both work, and missing data gives null
 * rather than an exception.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * Turns what another module hands over for forwarding into a chat message. The parameters are
 * those of a collected message (see ChatCollectionMessageManager): "content_type" TEXT, IMAGE,
 * AUDIO or FILE, with "text", or a file by "local_path" or by "md5" (with "filename", "size",
 * "mime", "width", "height", "dura").
 */
public enum ChatForwardMessageManager {
    /**
     * Enum singleton with no state, so one instance serves all callers.
     */
    INSTANCE;

    /**
     * @return the message, or null when the parameters describe none
     */
    public ISDPMessage createMessageByForward(MapScriptable param) throws IMException {
        // The match is case-sensitive, so a lower-case type such as "text" falls to default and
        // gives null.
        String type = string(param, "content_type");
        if (type == null) {
            return null;
        }
        String localPath = string(param, "local_path");
        String md5 = string(param, "md5");
        switch (type) {
            case "TEXT":
                String text = string(param, "text");
                // An empty or missing text yields null, so no blank message is forwarded.
                return TextUtils.isEmpty(text) ? null : MessageFactory.createTextMessage(text);
            case "IMAGE":
                if (!TextUtils.isEmpty(localPath)) {
                    return MessageFactory.createPictureMessage(localPath);
                }
                if (!TextUtils.isEmpty(md5)) {
                    // A missing width, height or size becomes 0, and the long values are cast down
                    // to int; the last argument is passed as null.
                    return MessageFactory.createPictureMessageByMd5(md5, string(param, "filename"), number(param, "size"),
                            (int) number(param, "width"), (int) number(param, "height"), string(param, "mime"), null);
                }
                return null;
            case "AUDIO":
                if (!TextUtils.isEmpty(localPath)) {
                    return MessageFactory.createAudioMessage(localPath);
                }
                if (!TextUtils.isEmpty(md5)) {
                    // Besides the listed keys, audio also reads "dentryId"; when that key is
                    // missing, null is passed.
                    return MessageFactory.createAudioMessageByMd5(md5, string(param, "filename"), (int) number(param, "dura"),
                            number(param, "size"), string(param, "dentryId"), null);
                }
                return null;
            case "FILE":
                if (!TextUtils.isEmpty(localPath)) {
                    return MessageFactory.createFileMessage(localPath);
                }
                if (!TextUtils.isEmpty(md5)) {
                    return MessageFactory.createFileMessageByMd5(md5, string(param, "filename"), number(param, "size"), null);
                }
                return null;
            default:
                return null;
        }
    }

    private static String string(MapScriptable param, String key) {
        // Any non-null value is turned into its string form, so the number 12 gives "12".
        Object value = param.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A Number is truncated by longValue, so 3.9 gives 3. A numeric string is parsed, but "3.5" or
     * "abc" fails parsing and gives 0, as does null.
     */
    private static long number(MapScriptable param, String key) {
        Object value = param.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
