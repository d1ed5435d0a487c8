/*
 * File or folder messages backed by an SDPFileImpl linked both ways to the message. newInstance
 * reads a local file. newInstanceByMd5 builds a message in sending state from known metadata and
 * packs it at once. The content type picks the encoding: "file/xml" gives file XML, and anything
 * else, such as the value set by setFolder, gives folder XML.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageEncoder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IFileMessage;

public class FileMessageImpl extends SDPMessageImpl implements IFileMessage {

	@Transient
	private SDPFileImpl mFile;

	public FileMessageImpl() {
		contentType = ContentType.FILE.getStringValue();
	}

	@Override
	public SDPFileImpl getFile() {
		return mFile;
	}

	@Override
	public void setFile(SDPFileImpl file) {
		this.mFile = file;
	}

	public static FileMessageImpl newInstance(String path) throws IMException {
		final File file = IMFileUtils.fileCheck(path);
		FileMessageImpl message = new FileMessageImpl();
		SDPFileImpl imFile = new SDPFileImpl();
		IMFileUtils.initIMFileData(imFile, file);
		message.setFile(imFile);
		imFile.setMessage(message);
		message.setFilePath(path);
		message.setRead(true);

		return message;
	}

	public static FileMessageImpl newInstanceByMd5(String md5, String fileName, long fileSize, String filePath) throws IMException {
		// An empty md5 or name, or a size of zero or less, fails with error code 0 before anything
		// is built.
		if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(fileName)) {
			throw new IMException(0, "empty md5 or filename");
		}
		if (fileSize <= 0) {
			throw new IMException(0, "file size cannot be zero");
		}

		FileMessageImpl message = new FileMessageImpl();
		SDPFileImpl imFile = new SDPFileImpl();
		imFile.setMd5(md5);
		imFile.setMimeType(IMFileUtils.getExtensionName(fileName));
		imFile.setName(fileName);

		// Without a local path, the md5 is stored as the path of both the file and the message.
		if (TextUtils.isEmpty(filePath)) {
			imFile.setPath(md5);
			message.setFilePath(md5);
		} else {
			imFile.setPath(filePath);
			message.setFilePath(filePath);
		}

		imFile.setTransmitBytes(0L);
		imFile.setUrl("");
		imFile.setFilesize(fileSize);
		imFile.setStatus(FileTransmitStatus.TRANSMITTING);
		imFile.setMessage(message);
		message.setFile(imFile);
		message.setStatus(MessageStatus.SEND_SENDING);

		// 生成rawData数据
		message.packMessage();
		message.setRead(true);
		return message;
	}

	@Override
	public void packMessage() {
		// Only the exact string "file/xml" selects file XML; every other content type falls
		// through to folder XML.
		if ("file/xml".equals(contentType)) {
			this.rawMessage = MessageEncoder.createFileXml(this.mFile);
		} else {
			this.rawMessage = MessageEncoder.createFolderXml(this.mFile);
		}
	}

	@Override
	public SDPFileImpl getUploadFile() {
		return mFile;
	}

	@Override
	protected File getTransmitFile() {
		if (mFile != null) {
			try {
				// Errors from the file are printed and yield null.
				return mFile.getTransmitFile();
			} catch (IMException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setFolder() {
		contentType = "folder/xml";
	}
	

}
