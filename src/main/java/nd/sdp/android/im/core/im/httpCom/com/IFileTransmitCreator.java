/*
 * Supplies transmit objects, and is registered per operation type in FileTransmitFactory.
 */
package nd.sdp.android.im.core.im.httpCom.com;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 由这个接口返回文件传输对象
 */
public interface IFileTransmitCreator {
	IFileTransmit getShareFileInterface(ContentType messageContentType);
}
