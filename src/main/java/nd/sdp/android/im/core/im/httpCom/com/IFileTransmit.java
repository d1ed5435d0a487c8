/*
 * A single file transfer, plus the operation type codes that the factory uses to choose an
 * implementation.
 */
package nd.sdp.android.im.core.im.httpCom.com;

import com.nd.contentService.ContentServiceException;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 上传或下载IM文件相关接口
 */
public interface IFileTransmit {
//文件传输的操作类型
	static final int UPLOAD = 0; // 上传文件到服务器
	static final int DOWNLOAD = 1; // 从服务器上下载文件
	static final int REPOST = 2; // 转发
	/**
	 * UPLOAD_GROUP and REPOST have no default creator of their own; unless one is registered, the
	 * factory gives them the download implementation.
	 */
	static final int UPLOAD_GROUP = 3;

	/**
	 * 执行文件传输
	 */
	void doRequest(SDPFileImpl shareFileImpl) throws ContentServiceException;

	/**
	 * 获取分享文件的URL
	 */
	String getShareFileUrl(String fileOwnerId,String conversationId, ContentType messageContentType);

}
