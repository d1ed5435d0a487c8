/*
 * Listener for message traffic and connection state. The receive, send and delete callbacks carry
 * the message, deletion adds the conversation id, and file transfer changes pair the message with
 * its file.
 */
package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Told of messages received, sent and deleted, file transfers and connection changes.
 */
public interface IIMObserver {

    void onMessageReceived(ISDPMessage message);

    void onMessageSend(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String conversationId);

    void onFileTransmitStatusChanged(ISDPMessage message, ISDPFile file);

    void onIMConnectionStatusChanged(IMConnectionStatus status);

    void onForceOffLine();
}
