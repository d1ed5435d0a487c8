/*
 * Message contract exposing its attached file as the concrete implementation class.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;

/**
 * A file message.
 */
public interface IFileMessage extends ISDPMessage {

    SDPFileImpl getFile();
}
