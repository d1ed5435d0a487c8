package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageEncoder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息的实现类
 */
public class PictureMessageImpl extends SDPMessageImpl implements IPictureMessage {
	/** 压缩率 */
	private static final int COMPRESS_RATE = 100;

	/**
	 * Filled only by setFile; packMessage, getUploadFile and getTransmitFile all read it.
	 */
	@Transient
	PictureFileImpl oriPicture;

	/**
	 * 构造函数
	 */
	public PictureMessageImpl() {
	    // The base class keeps this type in its contentType column, and unpackMessage later picks
	    // a decoder by it.
	    contentType = ContentType.PICTURE.getStringValue();
	}
	
	@Override
	public PictureFileImpl getOriPicture() {
		return oriPicture;
	}

	/**
	 * 生成图片消息，从文件
	 * 
	 * @param path
	 *            文件路径
	 * @return 返回图片消息
	 * @throws IMException
	 *             抛出的异常
	 */
	public static PictureMessageImpl newInstance(String path) throws IMException {
		if (TextUtils.isEmpty(path)) {
			throw new IMException(2, "empty path exception");
		}

		//处理smiley表情文件
		PictureMessageImpl msg = null;
		// A plain file path fails to parse as JSON and yields null, so the file branch below runs.
		msg = createGifSmileyMessage(path);
		if (msg != null) {
			return msg;
		}
		
		// 文件检查
		File file = IMFileUtils.fileCheck(path);

		// 创建文件消息
		msg = new PictureMessageImpl();
		PictureFileImpl pictureFile = new PictureFileImpl();
		IMFileUtils.initIMFileData(pictureFile, file);

		// 设置图片分辨率信息
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		pictureFile.setHeight(opts.outHeight);
		pictureFile.setWidth(opts.outWidth);
		pictureFile.setMessage(msg);
		// Attach the file before setFilePath, which pushes the path into getUploadFile and would
		// miss a file set later.
		msg.setFile(pictureFile);
		if (IMFileUtils.isGifFile(path)) {
			pictureFile.setMimeType("gif");
		}
		msg.setFilePath(path);
		return msg;
	}
	/**
	 * 解析smiley表情的JSON字符串，生成smiley://格式url的图片消息；如果字符串不是JSON格式，则返回null
	 * @param message JSON字符串
	 * @return 图片消息，解析失败返回null
	 * @throws IMException 
	 */
	private static PictureMessageImpl createGifSmileyMessage(String message) throws IMException {		
		PictureMessageImpl msg = null;
		try {
			// Any string that parses as a JSON object is taken as a smiley; absent keys fall back
			// to the optString and optInt defaults.
			JSONObject json = new JSONObject(message);
			
			String greaterThanRs = "smiley://"+ json.optString("SMILEY_ID");
			int width = json.optInt("WIDTH");
			int height = json.optInt("HEIGHT");
			long filesize = json.optInt("SIZE");
			msg = new PictureMessageImpl();
			PictureFileImpl pictureFile = new PictureFileImpl();
			pictureFile.setFilesize(filesize);
			pictureFile.setMimeType("gif");
			pictureFile.setName(greaterThanRs);
			pictureFile.setTransmitBytes(filesize);
			pictureFile.setUrl(greaterThanRs);
			pictureFile.setStatus(FileTransmitStatus.TRANSMIT_SUCCESS);
			pictureFile.setHeight(height);
			pictureFile.setWidth(width);
			pictureFile.setMessage(msg);
			msg.setFile(pictureFile);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}	

	// 以下为继承方法
	/**
	 * 封包消息
	 */
	@Override
	public void packMessage() {
		rawMessage = MessageEncoder.createImageXml(oriPicture);
	}

	@Override
	public SDPFileImpl getUploadFile() {
		return oriPicture;
	}

	@Override
	public void setFile(SDPFileImpl file) {
		if (file == null) {
			// A null file is only logged and other SDPFileImpl subtypes are ignored, so oriPicture
			// keeps its previous value.
			IMErrorLogger.log(IMSDKConst.LOG_TAG, "set picture message file null");
		} else if (file instanceof PictureFileImpl) {
			oriPicture = (PictureFileImpl) file;
		}
	}

	@Override
	protected File getTransmitFile() {
		if (oriPicture != null) {
			try {
				// Yields null when there is no picture or the lookup throws; the base toString
				// then falls back to localPath.
				return oriPicture.getTransmitFile();
			} catch (IMException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static IPictureMessage newInstanceByMd5(String md5, String name, long filesize, int width, int height, String mimeType, String localPath) throws IMException {
		boolean fileExists = TextUtils.isEmpty(localPath) ? false : new File(localPath).exists();

		// Without a usable md5, name or positive size, only an existing local file can help: an
		// empty md5 with a real localPath gives newInstance(localPath), and a missing file throws.
		if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(name) || filesize <= 0) {
			if (TextUtils.isEmpty(localPath) || (!fileExists)) {
				throw new IMException(0, " md5 = " + md5 + ", fileName = " + name + ", fileSize = " + filesize);
			}
			return newInstance(localPath);
		}

		PictureMessageImpl picMsg = new PictureMessageImpl();
		PictureFileImpl file = new PictureFileImpl();

		file.setMd5(md5);
		file.setName(name);
		file.setTransmitBytes(0);
		file.setUrl("");
		file.setFilesize(filesize);
		file.setStatus(FileTransmitStatus.TRANSMITTING);
		file.setMessage(picMsg);

		String mime = "";

		// MIME order: the given mimeType, then the extension of name, then that of localPath; if
		// all are empty, an existing file goes through newInstance, otherwise an exception is
		// thrown.
		if (TextUtils.isEmpty(mimeType)) {
			mime = IMFileUtils.getExtensionName(name);

			if (TextUtils.isEmpty(mime) && (!TextUtils.isEmpty(localPath))) {
				mime = IMFileUtils.getExtensionName(localPath);
			}

			if (TextUtils.isEmpty(mime)) {
				if (!fileExists) {
					throw new IMException(0, " mime is empty ");
				}

				return newInstance(localPath);
			}

		} else {
			mime = mimeType;
		}

		file.setMimeType(mime);
		file.setHeight(height);
		file.setWidth(width);
		picMsg.setFile(file);
		picMsg.setStatus(MessageStatus.SEND_SENDING);

		// Encodes rawMessage from oriPicture, so setFile must already have run.
		picMsg.packMessage();
		picMsg.setRead(true);

		// Without a local path, the md5 serves as both the file path and localPath.
		if (TextUtils.isEmpty(localPath)) {
			file.setPath(md5);
			picMsg.setFilePath(md5);
		} else {
			file.setPath(localPath);
			picMsg.setFilePath(localPath);
		}

		return picMsg;
	}

}
