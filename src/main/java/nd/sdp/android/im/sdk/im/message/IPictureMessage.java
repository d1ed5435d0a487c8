/*
 * Message contract exposing the original picture as a concrete implementation.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;

/**
 * A picture message.
 */
public interface IPictureMessage extends ISDPMessage {

    PictureFileImpl getOriPicture();
}
