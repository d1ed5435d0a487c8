/*
 * Process-wide singleton that queues file uploads and downloads onto one pool of 20 worker threads
 * and offers content-service URL and image-size helpers. Each transfer is keyed in a Vector:
 * uploads by the file's absolute path, or by the MD5 when there is no file, and downloads by URL.
 * A key already present is rejected through the exception listener if given, else through the
 * transmit listener's onFail, else by throwing ContentServiceException. The key is added before
 * the task is submitted and removed by the worker after the transfer call returns, so isUploading
 * and isDownload cover both queued and running work.
 */
package com.nd.contentService;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ContentService {
	instance;

	private static final int MAX_THREAD_COUNT = 20;
	/**
	 * Shared by uploads and downloads. At most 20 run at once, and further tasks wait in the
	 * pool's unbounded queue.
	 */
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
	/**
	 * Vector methods are individually synchronized, so worker threads can remove keys while caller
	 * threads check and add them.
	 */
	private Vector<String> mUploadingFiles = new Vector<>();
	private Vector<String> mDownloadingFiles = new Vector<>();
	static final String TAG = "ContentService";	

	/**
	 * 上传
	 *
	 * @param context    Context
	 * @param uploadEntity ContentServiceUploadEntity
	 * @param listener     上传进度监听
	 * @throws ContentServiceException 上传失败异常
	 */
	public void doUpload(Context context,
	                     ContentServiceUploadEntity uploadEntity,
	                     ContentServiceTransmitListener listener)
			throws ContentServiceException {
		// Same as the next overload, with no exception listener.
		doUpload(context, uploadEntity, listener, null);
	}

	/**
	 * 上传
	 *
	 * @param context    Context
	 * @param uploadEntity ContentServiceUploadEntity
	 * @param listener     上传进度监听
	 * @param exceptionListener     上传异常监听
	 * @throws ContentServiceException 上传失败异常
	 */
	public void doUpload(final Context context,
	                     final ContentServiceUploadEntity uploadEntity,
	                     final ContentServiceTransmitListener listener,
	                     final ContentServiceExceptionListener exceptionListener)
			throws ContentServiceException {
		// The -1 values stand for maximum length and connect time not supplied by the caller.
		doUpload(context, uploadEntity, -1, -1, listener, exceptionListener);
	}

	/**
	 * 上传
	 *
	 * @param context    Context
	 * @param uploadEntity ContentServiceUploadEntity
	 * @param maxUploadLength 最大文件长度
	 * @param maxConnectTime  请求数据连接保持时间
	 * @param listener     上传进度监听
	 * @param exceptionListener 上传异常监听
	 * @throws ContentServiceException 上传失败异常
	 */
	public void doUpload(final Context context, final ContentServiceUploadEntity uploadEntity,
	                     final int maxUploadLength, final int maxConnectTime,
	                     final ContentServiceTransmitListener listener,
	                     final ContentServiceExceptionListener exceptionListener)
			throws ContentServiceException {
		// Read time -1 (not supplied) and no resume.
		doUpload(context, uploadEntity, maxUploadLength, maxConnectTime, -1, listener, exceptionListener, false);
	}

	/**
	 * 上传
	 *
	 * @param context    Context
	 * @param uploadEntity ContentServiceUploadEntity
	 * @param maxUploadLength 最大文件长度
	 * @param maxConnectTime  请求数据连接保持时间
	 * @param maxReadTime     读取数据保持时间
	 * @param listener     上传进度监听
	 * @param exceptionListener 上传异常监听
	 * @param isFailResume 断点续传标志
	 * @throws ContentServiceException 上传失败异常
	 */
	public void doUpload(final Context context, final ContentServiceUploadEntity uploadEntity,
	                     final int maxUploadLength, final int maxConnectTime, final int maxReadTime,
	                     final ContentServiceTransmitListener listener,
	                     final ContentServiceExceptionListener exceptionListener,
	                     final boolean isFailResume)
			throws ContentServiceException {
		// Checks run on the caller's thread, so invalid input throws before anything is queued.
		if (uploadEntity == null) {
			Logger.e(TAG, "ContentService doUpload : uploadEntity is null");
			throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().
					getString(R.string.contentservicesdk_upload_file_is_empty));
		}
		final File file = uploadEntity.file;

		//文件不可用但有md5的情况也允许上传
		if ((file == null || !file.exists() || file.length() == 0 || !file.canRead()) &&
				TextUtils.isEmpty(uploadEntity.fileMd5)) {
			Logger.e(TAG, "ContentService doUpload : file is empty");
			throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().
					getString(R.string.contentservicesdk_upload_info_is_empty));
		}

		// A non-null file keys by its absolute path even when it is unreadable and only the MD5
		// let it pass. With no file, the MD5 string itself is the key.
		final String path = file != null ? file.getAbsolutePath() : uploadEntity.fileMd5;

		// The exception listener takes precedence and receives an empty URL, the key and false,
		// while the download paths pass true. Without it, onFail gets the key and code 0. With
		// neither listener, the method throws.
		if (mUploadingFiles.contains(path)) {
			final String failMsg = String.format(SdkManager.sharedManager().getApp().getApplicationContext()
							.getString(R.string.contentservicesdk_is_uploading),
					path);

			if (exceptionListener != null) {
				exceptionListener.onException("", path, false, new ContentServiceException(failMsg));
				return;
			}

			if (listener == null) {
				Logger.e(TAG, "ContentService doUpload : listener is null");
				throw new ContentServiceException(failMsg);
			}
			listener.onFail(path, failMsg, 0);
			return;
		}

		// Added before submit, so a second call for the same key arriving before the worker starts
		// is already rejected.
		mUploadingFiles.add(path);
		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				ContentService_Upload contentService_Upload = new ContentService_Upload();
				contentService_Upload.doUpload(context, uploadEntity, maxUploadLength, 
						maxConnectTime, maxReadTime, listener, exceptionListener, isFailResume);
				// Removal happens on the worker thread once ContentService_Upload.doUpload
				// returns, which frees the key for a new upload.
				mUploadingFiles.remove(path);
			}
		});
	}

	/**
	 * 拷贝一个文件下来
	 *
	 * @param url       dentry id or url
	 * @param size      size
	 * @param file      存放文件的实例
	 * @param listener  下载进度监听
	 * @throws ContentServiceException 拷贝文件异常
	 */
	public void doDownload(final String url, final String dentryId, final int size, final File file,
	                       final ContentServiceTransmitListener listener)
			throws ContentServiceException {
		// Same as the next overload, with no exception listener.
		doDownload(url, dentryId, size, file, listener, null);
	}

	/**
	 * 拷贝一个文件下来
	 *
	 * @param url              dentry id or url
	 * @param size             size
	 * @param file             存放文件的实例
	 * @param listener         下载进度监听
	 * @param exceptionListener 下载异常监听
	 * @throws ContentServiceException 拷贝文件异常
	 */
	public void doDownload(final String url, final String dentryId, final int size, final File file,
	                       final ContentServiceTransmitListener listener,
	                       final ContentServiceExceptionListener exceptionListener)
			throws ContentServiceException {
		// An empty URL or a null target file throws on the caller's thread before the in-progress
		// check.
		if (TextUtils.isEmpty(url)) {
			throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().
					getString(R.string.contentservicesdk_download_fail_url_empty));
		}

		if (file == null) {
			throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().
					getString(R.string.contentservicesdk_download_fail_file_empty));
		}

		// Duplicates are matched on the URL string. The exception listener, if present, receives
		// the URL, an empty path and true.
		if (mDownloadingFiles.contains(url)) {
			final String failMsg = String.format(
					SdkManager.sharedManager().getApp().getApplicationContext().getString(
							R.string.contentservicesdk_is_downloading), url);
			if (exceptionListener == null) {
				if (listener == null) {
					throw new ContentServiceException(failMsg);
				}
				listener.onFail(url, failMsg, 0);
				return;
			}
			exceptionListener.onException(url, "", true, new ContentServiceException(failMsg));
			return;
		}

		mDownloadingFiles.add(url);
		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				ContentService_Download download = new ContentService_Download();
				// The destination is passed as the target file's absolute path, and null fills the
				// fourth argument.
				download.startDownload(url, dentryId, size, null, file.getAbsolutePath(), listener, exceptionListener);
				mDownloadingFiles.remove(url);
			}
		});
	}

	/**
	 * 拷贝一个文件下来
	 *
	 * @param context    Context
	 * @param entity 下载实体
	 * @param listener   下载进度监听
	 * @throws ContentServiceException 拷贝文件异常
	 */
	public void doDownload(final Context context, final ContentServiceUploadEntity entity,
	                       final ContentServiceTransmitListener listener,
	                       final ContentServiceExceptionListener exceptionListener)
			throws ContentServiceException {
		// Context, entity, a non-empty URL and dentryId, and a target file are all required. Any
		// missing one throws before queuing.
		if (context == null) {
			throw new ContentServiceException("Context is null");
		}

		if (entity == null) {
			throw new ContentServiceException("entity is null");
		}

		if (TextUtils.isEmpty(entity.url) || TextUtils.isEmpty(entity.dentryId)) {
			throw new ContentServiceException(context.getString(R.string.contentservicesdk_download_fail_url_empty));
		}

		if (null == entity.file) {
			throw new ContentServiceException(context.getString(R.string.contentservicesdk_download_fail_file_empty));
		}

		// This overload shares mDownloadingFiles with the URL-based one, so the same URL started
		// through either is rejected here.
		if (mDownloadingFiles.contains(entity.url)) {
			final String failMsg = String.format(context.getString(
					R.string.contentservicesdk_is_downloading), entity.url);
			if (exceptionListener == null) {
				if (listener == null) {
					throw new ContentServiceException(failMsg);
				}
				listener.onFail(entity.url, failMsg, 0);
				return;
			}

			exceptionListener.onException(entity.url, "", true, new ContentServiceException(failMsg));
			return;
		}
		mDownloadingFiles.add(entity.url);
		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				ContentService_Download contentServie_Download = new ContentService_Download();
				contentServie_Download.startDownload(context, entity, listener, exceptionListener);
				mDownloadingFiles.remove(entity.url);
			}
		});
	}

	/**
	 * 判断文件是否正在上传
	 * @param path  文件全路径
	 * @return true，正在上传;false,未在上传
	 */
	public boolean isUploading(String path) {
		// The path must equal the upload key exactly, meaning the absolute path, or the MD5 for
		// file-less uploads.
		return mUploadingFiles.contains(path);
	}

	/**
	 * 判断文件是否正在下载
	 * @param url 文件url
	 * @return true，正在下载；false，没下载
	 */
	public boolean isDownload(String url) {
		// Matches the exact URL string used as the download key.
		return mDownloadingFiles.contains(url);
	}


	/**
	 * 初始化文件服务内核
	 * @param handler APPHandler
	 */
	public void initDentry(Handler handler, Context contetxt) {
		// DataTransfer is configured only when it is not yet initialized, with the given handler
		// and a null uploader. CsManager.initialize runs on every call.
		if (!DataTransfer.getInstance().isInited()) {
			DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(
					contetxt).handler(handler).fileUpLoader(null).build();

			DataTransfer.getInstance().init(configuration);
		}

		
		CsManager.initialize();
	}

	/**
	 * 获取默认分辨率
	 * @param size 给定的文件像素大小
	 * @return 大于或小于给定size的最接近的分辨率
	 */
	public int getImageSize(int size) {
		int defaultSize;
		// A non-positive size falls back to SIZE_80.
		if (size <= 0) {
			defaultSize = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
		} else {
			int lastSize = 0;
			final int[] sizeList = new int[] {CsManager.CS_FILE_SIZE.SIZE_80.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_120.getSize(),CsManager.CS_FILE_SIZE.SIZE_160.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_240.getSize(), CsManager.CS_FILE_SIZE.SIZE_320.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_480.getSize(), CsManager.CS_FILE_SIZE.SIZE_640.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_960.getSize()};
			// Picks the first list entry whose size is at least the request. The i == length-1
			// test forces the last entry when none qualifies. For example, if getSize returns the
			// case labels, a request of 200 stops at SIZE_240 and 5000 stops at SIZE_960.
			for (int i = 0; i < sizeList.length; i++) {
				if (sizeList[i] >= size || i == sizeList.length - 1) {
					lastSize = sizeList[i];
					break;
				}
			}

			// Maps the chosen size value back to an enum size. Any value matching no case label
			// yields SIZE_80.
			switch (lastSize) {
				case 80:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
					break;
				case 120:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_120.getSize();
					break;
				case 160:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_160.getSize();
					break;
				case 240:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_240.getSize();
					break;
				case 320:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_320.getSize();
					break;
				case 480:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_480.getSize();
					break;
				case 640:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_640.getSize();
					break;
				case 960:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_960.getSize();
					break;
				default:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
					break;
			}
		}

		return defaultSize;
	}

	/**
	 * 获取大于或者小于于给定的size，且接近的那个体积大小
	 * @param size 给定的文件像素大小
	 * @return 大于或小于给定size的最接近的分辨率
	 */
	public CsManager.CS_FILE_SIZE getImageSizeEnum(int size) {
		// Unlike getImageSize, a non-positive size defaults to SIZE_960 here.
		CsManager.CS_FILE_SIZE defaultSize = CsManager.CS_FILE_SIZE.SIZE_960;
		if (size > 0) {

			int lastSize = 0;
			final int[] sizeList = new int[] {CsManager.CS_FILE_SIZE.SIZE_80.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_120.getSize(),CsManager.CS_FILE_SIZE.SIZE_160.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_240.getSize(), CsManager.CS_FILE_SIZE.SIZE_320.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_480.getSize(), CsManager.CS_FILE_SIZE.SIZE_640.getSize(),
					CsManager.CS_FILE_SIZE.SIZE_960.getSize()};
			for (int i = 0; i < sizeList.length; i++) {
				if (sizeList[i] >= size || i == sizeList.length - 1) {
					lastSize = sizeList[i];
					break;
				}
			}

			// There is no 960 case, so that value and any unmatched value both land on SIZE_960
			// through default.
			switch (lastSize) {
				case 80:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_80;
					break;
				case 120:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_120;
					break;
				case 160:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_160;
					break;
				case 240:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_240;
					break;
				case 320:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_320;
					break;
				case 480:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_480;
					break;
				case 640:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_640;
					break;
				default:
					defaultSize = CsManager.CS_FILE_SIZE.SIZE_960;
					break;
			}
		}

		return defaultSize;
	}

	/**
	 * 获取文件地址的参数，如 ?size=80 或者 &size=80
	 * @param size 文件的体积
	 * @param isAvatar 是否头像
	 * @return 文件地址的参数
	 */
	public String getImageSizeParam(int size, boolean isAvatar) {
		String param = "";
		// A non-positive size returns "" without calling getImageSize. Any exception is swallowed
		// and also leaves "". For example, size 100 with isAvatar true gives "?size=" followed by
		// getImageSize(100).
		if (size > 0) {
			try {
				int sizeReal = this.getImageSize(size);
				if (isAvatar) {
					param = "?" + String.format("size=%d", sizeReal);
				} else {
					param = "&" + String.format("size=%d", sizeReal);
				}
			} catch (Exception e) {
			}
		}

		return param;
	}

	/**
	 * 获取下载文件的url
	 * @param dentyId 文件id
	 * @return 下载url
	 */
	public String getDownloadFileUrl(String dentyId) {
		return CsManager.getDownCsUrlByRangeDen(dentyId);
	}
	/**
	 * 获取下载图片的url
	 * @param dentyId
	 * @return 下载url
	 */
	public String getDownloadPictureUrl(String dentyId, CsManager.CS_FILE_SIZE size) {
		return CsManager.getDownCsUrlByRangeDen( dentyId, size, null);
	}
	/**
	 * 获取下载图片的url
	 * @param dentyId
	 * @return 下载url
	 */
	public String getDownloadPictureUrl(String dentyId, int width) {
		CsManager.CS_FILE_SIZE csFileSize;

		// A width of zero or less gives SIZE_960, through getImageSizeEnum.
		csFileSize = getImageSizeEnum(width);

		return CsManager.getDownCsUrlByRangeDen(dentyId, csFileSize, null);
	}
	/**
	 * 获得用户头像的地址
	 * @param uid 用户id
	 * @param width 头像的大小
	 * @return 头像url
	 */
	public String getUserAvatarUrl(String uid,int width){
		String url = null;
		// An empty or null uid returns null. A non-numeric uid makes Long.valueOf throw
		// NumberFormatException to the caller.
		if(!TextUtils.isEmpty(uid)) {
			url = UCManager.getInstance().getAvatarWithUid(Long.valueOf(uid), null, width);
		}
		return url;
	}
}
