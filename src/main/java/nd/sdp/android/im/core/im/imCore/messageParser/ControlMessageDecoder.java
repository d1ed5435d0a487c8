/*
 * Wraps non-empty control message text in a ControlMessageImpl. Null or empty input yields null
 * instead of a message, so callers have to check the result.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

public class ControlMessageDecoder implements IMessageDecoder{

    @Override
    public SDPMessageImpl parseMessage(String rawMessage) {
        SDPMessageImpl message = null;

        if(!TextUtils.isEmpty(rawMessage)){
            message = new ControlMessageImpl();
            message.setRawMessage(rawMessage);
        }
        return message;
    }

}
