/*
 * Decodes box messages into a BoxMessageImpl. The result keeps the raw text plus a replace id
 * taken from the data-replaceid attribute of the box tag.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

public class BoxMessageDecoder implements IMessageDecoder{

    @Override
    public SDPMessageImpl parseMessage(String rawMessage) {
        BoxMessageImpl message = new BoxMessageImpl();
        message.setRawMessage(rawMessage);
        // Callers can tell two absent cases apart: an empty body stores an empty string, while a
        // failed attribute lookup stores null.
        message.setReplaceId(getReplaceId(rawMessage));
        return message;
    }

    /**
     * 获取消息替换id
     *
     * @param message 原始消息
     * @return 若TextUtils.isEmpty(message)，则返回"";
     * 否则若getAttributeValueByTag返回为null或空数组，则返回null；
     * 否则返回数组的第一个元素
     */
    private String getReplaceId(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }

        String[] needKeys = { "data-replaceid" };
        String[] attributes = ChatXmlUtils.getAttributeValueByTag(message, "box", needKeys);
        // Guarding the empty array as well ensures attributes[0] is only read when at least one
        // value came back.
        if ((attributes == null || attributes.length == 0)) {
            return null;
        }
        return attributes[0];
    }
}
