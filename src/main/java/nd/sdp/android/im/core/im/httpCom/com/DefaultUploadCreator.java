/*
 * Builds a new FileTransmit_Upload on each call, whatever the content type; it is the factory's
 * upload fallback.
 */
package nd.sdp.android.im.core.im.httpCom.com;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 这个creator返回一个上传文件对象
 */
public class DefaultUploadCreator implements IFileTransmitCreator {

	@Override
	public IFileTransmit getShareFileInterface(ContentType messageContentType) {
		return new FileTransmit_Upload();
	}
}
