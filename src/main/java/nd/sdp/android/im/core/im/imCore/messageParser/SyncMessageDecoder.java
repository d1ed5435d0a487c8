/*
 * Stores the raw docsync message text on a new SyncMessageImpl without parsing it. The factory
 * routes docsync/json here.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;

/**
 * 同步文件云盘助手消息解析
 *
 */
public class SyncMessageDecoder implements IMessageDecoder {

    @Override
    public SDPMessageImpl parseMessage(String rawMessage) {
        SDPMessageImpl message = new SyncMessageImpl();
        message.setRawMessage(rawMessage);
        return message;
    }
}
