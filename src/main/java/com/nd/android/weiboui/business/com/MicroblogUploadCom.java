/*
 * Uploads one image to the content service and blocks the calling thread until this object's
 * listener callbacks report the outcome. uploadImage gets the image session, prepares the file,
 * records its pixel size, starts the upload and then waits on oWait. onSuccess stores the file id,
 * and every result callback sets isUploadFinish and notifies the waiting thread. The session is
 * held in a static field shared by all instances and is dropped on failure, so the next upload
 * fetches a new one.
 */
package com.nd.android.weiboui.business.com;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import utils.StorageUtils2;

public class MicroblogUploadCom implements ContentServiceExceptionListener,
		ContentServiceTransmitListener {
	private final static String TAG = "MicroblogUploadCom";
	private final static int WAIT_DURATION = 1000 * 3;

	private static MicroblogImageSession mSessionInfo = null;

	private String mFid = "";

	private Object oWait = new Object();

	private boolean isUploadFinish = false;

	public MicroblogUploadCom() {
	}

	/**
	 * When nothing is cached, the session is fetched from the user service; a null or blank
	 * session makes the call throw DaoException with code 400.
	 */
	public static synchronized MicroblogImageSession getImageSession()
			throws DaoException {
		if (mSessionInfo == null) {
			mSessionInfo = MicroblogServiceFactory.INSTANCE
					.getMicroblogUserService().getImageSession();
			if (mSessionInfo == null
					|| TextUtils.isEmpty(mSessionInfo.getSession())) {
				throw new DaoException(400, "uploadSid is empty");
			}

		}
		return mSessionInfo;
	}

	public static synchronized void clearSession() {
		mSessionInfo = null;
	}

	/**
	 * Uses the external cache dir when storage is mounted and that dir is available, otherwise the
	 * internal cache dir, and adds an uploadTemp subfolder. A failed mkdirs is only logged, so the
	 * returned path may not exist.
	 */
	private String getUploadTempDirPath(Context ctx) {
		StringBuilder cacheDirPath = new StringBuilder();
		if (StorageUtils2.isExternalStorageMounted()) {
			if (ctx.getExternalCacheDir() != null) {
				cacheDirPath.append(ctx.getExternalCacheDir().getAbsolutePath());
			} else {
				cacheDirPath.append(ctx.getCacheDir().getAbsolutePath());
			}
		} else {
			cacheDirPath.append(ctx.getCacheDir().getAbsolutePath());
		}

		if (TextUtils.isEmpty(cacheDirPath.toString())) {
			return null;
		}
		cacheDirPath.append("/uploadTemp");

		File cacheDir = new File(cacheDirPath.toString());
		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				Log.e(TAG, "mkdirs failed dir:" + cacheDir.getAbsolutePath());
			}
		}

		return cacheDir.getAbsolutePath();
	}

	// 返回数组---第一个为fid，第二个为width，第三个为height
	public String[] uploadImage(String imagePath) throws DaoException {
		// Returns null for an empty path and for any failure before the upload starts. A failure
		// reported later by callback still returns the array, with an empty fid in slot 0.
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		MicroblogImageSession session = getImageSession();

		File file = new File(imagePath);
		boolean isGif = false;

		Context ctx = SdkManager.sharedManager().getApp();

		// A GIF, detected only by a name ending in gif in any case, is uploaded untouched from its
		// own path. Any other image is scaled into a same-named copy under uploadTemp, and only
		// that copy is deleted afterwards.
		if (file.getName().toLowerCase().endsWith("gif")) {
			isGif = true;
		} else {
			String cacheDirPath = getUploadTempDirPath(ctx);
			if (TextUtils.isEmpty(cacheDirPath)) {
				return null;
			}
			file = new File(cacheDirPath + File.separator + file.getName());
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			try {
				Utils.scaleImage(ctx, imagePath, file.getAbsolutePath());
			} catch (ScaleException e) {
				// A failed scale removes the partial copy and aborts with null.
				if (!file.delete()) {
					Log.e(TAG, "delete file failed filepath:"
							+ file.getAbsolutePath());
				}
				return null;
			}
		}

		ContentService_Upload uploader = new ContentService_Upload();
		ContentServiceUploadEntity uploadEntity = new ContentServiceUploadEntity();
		uploadEntity.fileName = file.getName();
		uploadEntity.file = file;
		uploadEntity.session = session.getSession();
		uploadEntity.path = session.getPath();

		// Only the bounds are decoded, from the file actually sent, so a scaled image reports its
		// scaled size; the width and height fill both the upload metadata and slots 1 and 2 of the
		// result.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.toString(), op);
		String[] result = new String[3];
		try {
			JSONObject metaJson = new JSONObject();
			metaJson.put("width", op.outWidth);
			result[1] = String.valueOf(op.outWidth);
			metaJson.put("height", op.outHeight);
			result[2] = String.valueOf(op.outHeight);
			uploadEntity.metaJson = metaJson;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			uploader.doUpload(ctx, uploadEntity, this, this);

		} catch (Exception e) {
			e.printStackTrace();
			if (!isGif) {
				if (!file.delete()) {
					Log.e(TAG, "delete file failed filepath:"
							+ file.getAbsolutePath());
				}
			}
			return null;
		}

		synchronized (oWait) {

			try {
				Log.d(TAG, "before wait in loop");
				// 以实际上传完毕为准,不等待固定的时间
				while (!isUploadFinish) {
					// The timeout only limits each sleep, and the loop rechecks isUploadFinish on
					// every wake-up, so a notify that comes before the wait starts is not missed.
					// An interrupt ends the wait early, and whatever mFid holds is returned.
					oWait.wait(WAIT_DURATION);

				}
				Log.d(TAG, "after wait in loop");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			oWait = null;
		}

		if (!isGif) {
			if (!file.delete()) {
				Log.e(TAG, "delete file failed filepath:"
						+ file.getAbsolutePath());
			}
		}
		result[0] = mFid;
		return result;
	}

	public boolean isCancelled(String tag) {
		return false;
	}

	@Override
	public void onFail(String tag, String message, int code) {
		Log.d(TAG, " onFail");
		onLoadFail();
	}

	@Override
	public void onProgressed(String tag, long current, long total) {

	}

	@Override
	public void onSuccess(String tag, String fileId, String response) {

		Log.d(TAG, " onSuccess");
		isUploadFinish = true;
		if (oWait != null) {
			synchronized (oWait) {
				mFid = fileId;
				oWait.notify();
			}
		}
	}

	@Override
	public void onRefreshSession(ContentServiceUploadEntity uploadEntity)
			throws ResourceException {

	}

	@Override
	public void onException(String tag, String message, boolean handled, Exception e) {
		Log.d(TAG, " onException");
		onLoadFail();
	}

	/**
	 * Shared failure path for onFail and onException. An empty fid marks the failure, and the
	 * cached session is cleared so that getImageSession requests a fresh one.
	 */
	private void onLoadFail() {
		isUploadFinish = true;
		if (oWait != null) {
			synchronized (oWait) {
				mFid = "";
				clearSession();
				oWait.notify();
			}
		}
	}
}
