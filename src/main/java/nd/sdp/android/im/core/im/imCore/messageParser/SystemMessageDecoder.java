/*
 * Stores the raw text on a new SystemMessageImpl without parsing it. The factory registers this
 * decoder for the ntf/json type.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

public class SystemMessageDecoder implements IMessageDecoder{

    @Override
    public SDPMessageImpl parseMessage(String rawMessage) {
        SDPMessageImpl  message = new SystemMessageImpl();
        message.setRawMessage(rawMessage);

        return message;
    }
}
