/*
 * Downloads a message's file. It turns the file's url key into a download url and streams it into
 * the file's transmit target. On success it stores the local path and md5 and records the download
 * in the database under the message's local id joined with the url.
 */
package nd.sdp.android.im.core.im.httpCom.com;

import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.orm.fileDb.fileDao.DownloadFileDao;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;

/**
 * 下载IM文件
 */
public class FileTransmit_Download extends AbstractTransmit {
	@Override
	public void doRequest(SDPFileImpl sdpFile) throws ContentServiceException {
		// file stays unset here, so the base onFail null check makes this failure report a no-op.
		if (null == sdpFile) {
			transmitListener.onFail("download fail", "null sdp file", 0);
			return;
		}
		file = sdpFile;
		message = sdpFile.getMessage();
		String fKey = file.getUrl();
		String surl = ContentService.instance.getDownloadFileUrl(fKey);
		try {
			File downloadFile = file.getTransmitFile();
			// A missing target file or an IMException is reported through the listener instead of
			// being thrown.
			if (downloadFile != null) {
				ContentService.instance.doDownload(surl, fKey, 0,
						downloadFile, transmitListener, exceptionListener);
			} else {
				transmitListener.onFail(surl, "create file fail on downloading",
						0);
			}
		} catch (IMException e) {
			transmitListener.onFail(surl, e.getMessage(), 0);
		}

		
	}
	
	@Override
	protected void processSuccess(String desc, String md5) {
		if (file != null && !TextUtils.isEmpty(md5)) {
			file.setMd5(md5);
		}
		if (file != null) {
			file.setPath(desc);
			file.onSuccess();
		}
		
		// A row is inserted only when none holds a path for this key, so a repeated download adds
		// no second row; the file size is stored both as total and as transmitted.
		DownloadFileDao dao = new DownloadFileDao();
		String mUrl = file.getUrl();
		String dbPath = dao.queryFilepath(message.getLocalMsgID() + mUrl);
		if(TextUtils.isEmpty(dbPath)) {
			String localmsgid = message.getLocalMsgID();
			dao.insert(localmsgid + mUrl, FileTransmitStatus.TRANSMITTING.getValue(), file.getFilesize(), file.getFilesize(), file.getPath(), mUrl);
		}
	}
	@Override
    protected void processProgress(long len, long max){
		// Adds nothing to the base progress handling.
		super.processProgress(len, max);
	}

}
