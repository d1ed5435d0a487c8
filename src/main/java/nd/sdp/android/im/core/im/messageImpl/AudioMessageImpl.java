/*
 * Builds and packs audio messages whose payload is an AudioFileImpl linked both ways to the
 * message. newInstance reads a local file and takes the duration from its media info.
 * newInstanceByMd5 builds a message from known metadata, marks the file as transmitting, and falls
 * back to the local file when the metadata is unusable. packMessage turns the attached file into
 * the audio XML kept in rawMessage, and the same file is what the upload and transmit hooks
 * return.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageEncoder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;

public class AudioMessageImpl extends SDPMessageImpl implements IAudioMessage {

	@Transient
	private AudioFileImpl mAudioFile;

	public AudioMessageImpl() {
		contentType = ContentType.AUDIO.getStringValue();
	}

	@Override
	public IAudioFile getAudioFile() {
		return mAudioFile;
	}

	@Override
	public void setFile(SDPFileImpl file) {
		// A null file is only logged and a non-audio file is ignored, so in both cases the current
		// file stays unchanged.
		if (file == null) {
			IMErrorLogger.log(IMSDKConst.LOG_TAG, "set audio message file null");
		} else if (file instanceof AudioFileImpl) {
			this.mAudioFile = (AudioFileImpl) file;
		}
	}

	public static AudioMessageImpl newInstance(String path) throws IMException {
		final File file = IMFileUtils.fileCheck(path);
		final int[] infos = IMFileUtils.getMediaInfo(path);
		// Index 0 of the media info is used as the duration. A missing array or a duration of zero
		// or less rejects the file with error code 1.
		if (infos == null || infos[0] <= 0) {
			throw new IMException(1, "Audio file invaild exception");
		}

		AudioMessageImpl message = new AudioMessageImpl();

		AudioFileImpl audioFile = new AudioFileImpl();
		IMFileUtils.initIMFileData(audioFile, file);
		audioFile.setDuration(infos[0]);
		// Links message and file in both directions before the path and read flag are set.
		message.setFile(audioFile);
		audioFile.setMessage(message);
		message.setFilePath(path);
		message.setRead(true);

		return message;
	}

	public static AudioMessageImpl newInstanceByMd5(String md5, String fileName, int duration, long fileSize,
		String dentryId, String localPath) throws IMException {
		boolean isLocalEmpty = TextUtils.isEmpty(localPath);
		boolean isExists = false;
		if (!isLocalEmpty) {
			isExists = new File(localPath).exists();
		}

		// A missing name gets a random UUID with an .amr extension, so the extension check below
		// can still find a mime type.
		if (TextUtils.isEmpty(fileName)) {
			fileName = UUID.randomUUID() + ".amr";
		}

		AudioMessageImpl message = null;
		// Without an md5, a positive size and a positive duration, the message is rebuilt from the
		// local file if it exists; otherwise error code 0 is thrown.
		if (TextUtils.isEmpty(md5) || fileSize <= 0 || duration <= 0) {
			if (!isLocalEmpty && isExists) {
				message = AudioMessageImpl.newInstance(localPath);
			} else {
				throw new IMException(0, " md5 = " + md5 + ", fileSize = " + fileSize + ", duration = " + duration);
			}
			return message;
		}

		message = new AudioMessageImpl();

		AudioFileImpl imFile = new AudioFileImpl();
		imFile.setFilesize(fileSize);

		// The extension of the name serves as the mime type, with the local path's extension as
		// the fallback.
		String mimeType = IMFileUtils.getExtensionName(fileName);
		if (TextUtils.isEmpty(mimeType) && !isLocalEmpty) {
			mimeType = IMFileUtils.getExtensionName(localPath);
		}
		// With no extension, the message built above is replaced by one read from the local file
		// when that file exists.
		if (TextUtils.isEmpty(mimeType)) {
			// mimeType为空说明文件不合法
			if (isExists) {
				message = AudioMessageImpl.newInstance(localPath);
			} else {
				throw new IMException(0, " mime is empty ");
			}
		} else {
			imFile.setMimeType(mimeType);
			// The local path is left empty and the dentry id goes into the file URL, with zero
			// bytes transmitted and status TRANSMITTING.
			message.setFilePath("");
			imFile.setName(fileName);
			imFile.setTransmitBytes(0L);
			imFile.setUrl(dentryId);
			imFile.setStatus(FileTransmitStatus.TRANSMITTING);
			imFile.setMd5(md5);
			imFile.setDuration(duration);
			message.setFile(imFile);
			imFile.setMessage(message);
			message.setRead(true);
		}
		return message;
	}

	// 生成语音消息的xml内容
	@Override
	public void packMessage() {
		rawMessage = MessageEncoder.createAudioXml(this.mAudioFile);
	}

	@Override
	public SDPFileImpl getUploadFile() {
		return mAudioFile;
	}

	@Override
	protected File getTransmitFile() {
		if (mAudioFile != null) {
			try {
				// An IMException from the file is printed and swallowed, so callers get null both
				// when there is no file and when the lookup fails.
				return mAudioFile.getTransmitFile();
			} catch (IMException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

}
