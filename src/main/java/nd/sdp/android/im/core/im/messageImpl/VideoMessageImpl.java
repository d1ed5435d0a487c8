/*
 * Builds a video message from a local file path. newInstance checks the file, reads its media info
 * and fills a VideoFileImpl with duration, width and height. The optional thumbnail is a
 * PictureFileImpl whose size comes from a bounds-only bitmap decode. packMessage does nothing, so
 * rawMessage is not built from these fields here.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;

import java.io.File;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * 对应IVideoMessage的子类
 */
public class VideoMessageImpl extends SDPMessageImpl implements IVideoMessage{

	@Transient
	private VideoFileImpl mVideoFile;
	@Transient
	private PictureFileImpl mThumb = null;
	
	public VideoMessageImpl() {
		super();
		contentType = ContentType.VIDEO.getStringValue();
	}
	
	@Override
	public VideoFileImpl getVideoFile() {
		return mVideoFile;
	}
	
	@Override
	public void setFile(SDPFileImpl file) {
		// A null file is logged and ignored, and the current video file is kept.
		if (file == null) {
			IMErrorLogger.log(IMSDKConst.LOG_TAG, "set video message file null");
			return;
		}
		
		// A file of any other SDPFileImpl subtype is dropped without logging, and mVideoFile keeps
		// its previous value.
		if (!(file instanceof VideoFileImpl)) {
			return;
		}
		
		mVideoFile = (VideoFileImpl) file;
	}

	@Override
	public void packMessage() {
	}

	@Override
	public PictureFileImpl getThumb() {
		return mThumb;
	}
	
	public void setThumb(PictureFileImpl thumb) {
		mThumb = thumb;
	}
	
	public static VideoMessageImpl newInstance(String filePath) throws IMException{
		// The checked File is reused below to fill the common file data of the VideoFileImpl.
		File file = IMFileUtils.fileCheck(filePath);
		
		int[] values = IMFileUtils.getMediaInfo(filePath);
		
		// The media info array is read as duration, width and height at indexes 0, 1 and 2. A
		// missing array or a duration of 0 or less is rejected with error code 1 before any
		// message is built.
		if (values == null || values[0] <= 0) {
			throw new IMException(1, "Video file invaild exception");
		}
		
		VideoMessageImpl msg = new VideoMessageImpl();
		
		VideoFileImpl video = new VideoFileImpl();
		IMFileUtils.initIMFileData(video, file);
		
		video.setDuration(values[0]);
		video.setWidth(values[1]);
		video.setHeight(values[2]);
		
		msg.setFile(video);
		// The local path is stored on the message as well as on the file data, and the new message
		// is marked read.
		msg.setFilePath(filePath);
		msg.setRead(true);
		return msg;
	}
	
	public void setThumb(String filePath) throws IMException{
		// The new PictureFileImpl replaces mThumb before its dimensions are known.
		File file = IMFileUtils.fileCheck(filePath);
		mThumb = new PictureFileImpl();
		IMFileUtils.initIMFileData(mThumb, file);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels for the
		// image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
				
		// If Android cannot decode the file, the out fields are -1, and those values are stored as
		// the thumbnail's size.
		mThumb.setHeight(options.outHeight);
		mThumb.setWidth(options.outWidth);
		
	}
	
}
