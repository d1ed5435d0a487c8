/*
 * Contract for every decoder: turn raw message text into a message object. Some implementations
 * here return null.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

public interface IMessageDecoder {
    SDPMessageImpl parseMessage(String rawMessage);
}
