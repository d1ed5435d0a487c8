/*
 * Downloads content-service files to local paths on background threads and reports progress,
 * success and failure to the caller's listeners. Each startDownload spawns a thread that calls a
 * private download, which deletes any old local file, wraps callbacks in an IDataProcessListener
 * and hands the work to Dentry.download. Failures go to the exception listener when one is given,
 * otherwise to the transmit listener's onFail. The entity-based path also retries once after an
 * HTTP 403 by getting a new session through checkSessionValid, and mRetryTime, shared by every
 * download on one instance, caps that to a single refresh.
 */
package com.nd.contentService;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.UUID;

/**
 * 文件下载 业务类
 * 
 */
public class ContentService_Download {

	private final static String TAG = "ContentService_Download";

	/**
	 * Counts session refreshes made by checkSessionValid on this instance; once it reaches 1,
	 * checkSessionValid throws for non-personal scopes and neither 403 handler retries again.
	 */
	private int mRetryTime = 0;

	/**
	 * 通知限制进度大小
	 */
	private static final int NOTIFY_LIMIT = 4;

	/**
	 * Runs on a new thread so the caller is not blocked; a dentryId that is not a UUID string
	 * makes UUID.fromString throw inside that thread, and it is reported like any other failure
	 * rather than thrown to the caller.
	 */
	void startDownload(final String url, final String dentryId, final int size, final UUID session, final String filePath,
			final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.v("xxxxxx", "url:" + url + " size:" + size);
				try {
					download(null, UUID.fromString(dentryId), filePath, size, session, listener, exceptionListener, url);
				} catch (Exception e) {
					e.printStackTrace();
					if (exceptionListener != null) {
						exceptionListener.onException(url, "", true, e);
					} else if (listener != null) {
						// Without an exception listener, the server message from the extra error
						// info of a DaoException or ResourceException is preferred, and the
						// localized generic failure text is the fallback.
						if (e instanceof DaoException) {
							if (((DaoException) e).getExtraErrorInfo() != null) {
								listener.onFail(url, ((DaoException) e).getExtraErrorInfo().getMessage(), 0);
							} else {
								listener.onFail(url, getFailMsg(null), 0);
							}
						} else if (e instanceof ResourceException) {
							if (((ResourceException) e).getExtraErrorInfo() != null) {
								listener.onFail(url, ((ResourceException) e).getExtraErrorInfo().getMessage(), 0);
							} else {
								listener.onFail(url, getFailMsg(null), 0);
							}
						} else {
							listener.onFail(url, getFailMsg(null), 0);
						}
					}
				}
			}
		}).start();

	}

	private void download(String path, UUID dentryId, final String saveFileLocal, int size, UUID session,
			final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener,
			final String url) throws Exception {
		// The path is null here, so the dentry is identified by its id alone.
		Dentry dentry = new Dentry.DentryBuilder().setPath(path).setDentryId(dentryId).build();
		final File file = new File(saveFileLocal);
		// Removing an earlier file first means the length check in onNotifyPostExecute sees only
		// bytes written by this download.
		if (file.exists()) {
			file.delete();
		}
		IDataProcessListener helistener = new IDataProcessListener() {
			long lastProgress = 0;

			@Override
			public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
				Log.e("xxxxxx", " onNotifyProgress:" + progress + "total:" + total);

				// Shifting by NOTIFY_LIMIT multiplies the gain by 16, so progress is forwarded
				// only after more than a sixteenth of total has arrived since the last report;
				// e.g. total 1600 and last 100: progress 200 gives 1600, not greater, skipped; 201
				// gives 1616, forwarded. While lastProgress is still 0, every callback passes.
				if (lastProgress == 0 || (progress - lastProgress) << NOTIFY_LIMIT > total) {
					if (listener != null)
						listener.onProgressed(url, progress, total);
					lastProgress = progress;
				}
			}

			@Override
			public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
				if (e == null) {
					Logger.e(TAG, "onNotifyPostFail : message is null");
				} else if (e instanceof ResourceException) {
					if (((ResourceException) e).getExtraErrorInfo() != null) {
						Logger.e(TAG, "onNotifyPostFail ResourceException :"
								+ ((ResourceException) e).getExtraErrorInfo().getMessage());
					} else {
						Logger.e(TAG, "onNotifyPostFail ResourceException :" + e.toString());
					}
				} else if (e instanceof DaoException) {
					if (((DaoException) e).getExtraErrorInfo() != null) {
						Logger.e(TAG, "onNotifyPostFail DaoException :"
								+ ((DaoException) e).getExtraErrorInfo().getMessage());
					} else {
						Logger.e(TAG, "onNotifyPostFail DaoException :" + e.toString());
					}
				} else {
					String msg = e.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						Logger.e(TAG, "onNotifyPostFail : " + msg);
					} else {
						Logger.e(TAG, "onNotifyPostFail : message is null");
					}
				}
				// After logging by exception type, the failure is reported once, and the exception
				// listener takes precedence over onFail.
				if (exceptionListener != null) {
					exceptionListener.onException(remoteUrl, localFilePath, isDownFile, e);
				} else if (listener != null) {
					listener.onFail(saveFileLocal, e != null ? e.getMessage() : getFailMsg(null), 0);
				}
			}

			@Override
			public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
				Log.e("xxxxxx", "onNotifyBeginExecute");
			}

			@Override
			public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
				Log.e("xxxxxx", "onNotifyPostExecute");
				// Success is judged by the local file: if it is missing, is not a regular file or
				// is empty, failure is reported even though the transfer finished.
				if (file.exists() && file.isFile() && file.length() > 0) {
					if (listener != null)
						listener.onSuccess(url, saveFileLocal, "");
				} else {
					if (exceptionListener != null) {
						exceptionListener.onException(url, "", true, new ContentServiceException(getFailMsg(null)));
					} else if (listener != null) {
						listener.onFail(url, getFailMsg(null), 0);
					}
				}
			}
		};
		Dentry.download(saveFileLocal, dentry, size, false, session, helistener);
	}

	/**
	 * Session, dentry id, size and target file all come from entity, and the session may be
	 * refreshed through listener.onRefreshSession; any exception escaping download is routed
	 * through noticeException.
	 */
	void startDownload(final Context context, final ContentServiceUploadEntity entity,
			final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.v("xxxxxx", "url:" + entity.path + " size:" + entity.size);
				try {
					download(context, entity, listener, exceptionListener);
				} catch (Exception e) {
					noticeException(context, e, entity, listener, exceptionListener);
				}
			}
		}).start();

	}

	private void download(final Context context, final ContentServiceUploadEntity entity,
			final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener)
			throws Exception {
		// Personal-scope entities pass at once; otherwise the listener is asked to refresh the
		// session first, and if the session is still empty afterwards this aborts with the generic
		// failure text.
		if (!checkSessionValid(context, entity, listener, true)) {
			Logger.e(TAG, "checkSessionValid error");
			throw new ContentServiceException(getFailMsg(context));
		}
		// entity.dentryId must be a UUID string and entity.file must be set, or this throws before
		// any transfer starts.
		final Dentry dentry = new Dentry.DentryBuilder().setPath(entity.path).setDentryId(UUID.fromString(entity.dentryId))
				.build();
		final File file = new File(entity.file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
		IDataProcessListener helistener = new IDataProcessListener() {
			long lastProgress = 0;

			@Override
			public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
				Log.e("xxxxxx", " onNotifyProgress:" + progress + "total:" + total);

				if (lastProgress == 0 || (progress - lastProgress) << NOTIFY_LIMIT > total) {
					if (listener != null)
						listener.onProgressed(entity.url, progress, total);
					lastProgress = progress;
				}
			}

			@Override
			public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
				Log.e("xxxxxx", "onNotifyPostFail");
				// A 403 is taken as an expired session: the session is cleared, and if no refresh
				// has happened yet, a new thread obtains a fresh session and restarts the download
				// with this same listener, so lastProgress carries over; the return keeps the
				// failure unreported while the retry runs.
				if (checkIsSessionInValid(e)) {
					entity.session = "";
					if (mRetryTime < 1) {
						final IDataProcessListener processListener = this;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									if (checkSessionValid(context, entity, listener, false)) {
										Dentry.download(entity.file.getAbsolutePath(), dentry, entity.size, false,
												UUID.fromString(entity.session), processListener);
									}
								} catch (Exception retryException) {
									// This thread has no caller to throw to, so retry errors,
									// including checkSessionValid refusing a second refresh, reach
									// the listeners here.
									noticeException(context, retryException, entity, listener, exceptionListener);
								}
							}
						}).start();
						return;
					}
				}
				// Reached for non-403 failures or once the retry is used up; the exception's own
				// message replaces the generic text when there is one.
				String errorMes = getFailMsg(context);
				if (e != null) {
					errorMes = e.getMessage();
				}
				if (exceptionListener != null) {
					exceptionListener.onException(entity.url, "", true, e);
				} else if (listener != null)
					listener.onFail(entity.url, errorMes, 0);
			}

			@Override
			public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
				Log.e("xxxxxx", "onNotifyBeginExecute");
			}

			@Override
			public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
				Log.e("xxxxxx", "onNotifyPostExecute");
				if (file.exists() && file.isFile() && file.length() > 0) {
					if (listener != null)
						listener.onSuccess(entity.url, entity.file.getAbsolutePath(), "");
				} else {
					if (exceptionListener != null) {
						exceptionListener.onException(entity.url, "", true, new ContentServiceException(getFailMsg(null)));
					} else if (listener != null)
						listener.onFail(entity.url, getFailMsg(null), 0);
				}
			}
		};
		try {
			// A synchronous 403 thrown here clears the session, so checkSessionValid requests a
			// new one, and the download then runs once more with the same listener.
			Dentry.download(entity.file.getAbsolutePath(), dentry, entity.size, false, UUID.fromString(entity.session),
					helistener);
		} catch (Exception e) {
			if (checkIsSessionInValid(e)) {
				entity.session = "";
				if (mRetryTime < 1) {
					if (checkSessionValid(context, entity, listener, false)) {
						Dentry.download(entity.file.getAbsolutePath(), dentry, entity.size, false,
								UUID.fromString(entity.session), helistener);
					}
					return;
				}
			}
			// Rethrowing lets the thread started in startDownload hand the exception to
			// noticeException.
			if (e == null) {
				throw new ContentServiceException(getFailMsg(context));
			} else {
				throw e;
			}
		}
	}

	/**
	 * With a null context the application context from SdkManager is used; if the string lookup
	 * throws, that exception's message is returned in place of the text.
	 */
	public String getFailMsg(Context context) {

		String failMsg = "";
		Context applicationContext = (context == null) ? SdkManager.sharedManager().getApp().getApplicationContext()
				: context;
		try {
			failMsg = applicationContext.getString(R.string.contentservicesdk_is_download_fail);
		} catch (Exception e) {
			failMsg = e.getMessage();
		}

		return failMsg;
	}

	/**
	 * Returns true or throws and never returns false. Personal scope (SCOPE) needs no session;
	 * other scopes require a listener and allow at most one refresh per instance, and if the
	 * session is empty after any first local check, a placeholder is set and onRefreshSession is
	 * called again.
	 */
	public boolean checkSessionValid(Context context, final ContentServiceUploadEntity entity,
			final ContentServiceTransmitListener listener, boolean isCheckLocalFirst) throws Exception {
		if (entity.scope == ContentServiceUploadEntity.SCOPE) {
			return true;
		}

		if ((mRetryTime >= 1)) {
			Logger.e(TAG, "onRefreshSession , session is empty \uff0c retryTime = " + mRetryTime);
			throw new ContentServiceException(getFailMsg(context));
		}

		if (listener != null) {
			//检查本地session是否有效
			if (isCheckLocalFirst) {
				try {
					listener.onRefreshSession(entity);
				} catch (ResourceException e) {
					e.printStackTrace();
					if (e.getExtraErrorInfo() != null) {
						Logger.e(TAG, "onRefreshSession error :" + e.getExtraErrorInfo().getMessage());
					} else {
						Logger.e(TAG, "onRefreshSession error :" + e.toString());
					}
					throw e;
				}
			}

			//检查重置后的session是否有效
			if (TextUtils.isEmpty(entity.session)) {
				try {
					// The counter is raised before the call, so a refresh that throws still uses
					// up the single allowed attempt; the placeholder stays as the session if the
					// listener leaves it unchanged.
					mRetryTime++;
					entity.session = "session";
					listener.onRefreshSession(entity);
				} catch (ResourceException e) {
					e.printStackTrace();
					if (e.getExtraErrorInfo() != null) {
						Logger.e(TAG, "onRefreshSession error :" + e.getExtraErrorInfo().getMessage());
					} else {
						Logger.e(TAG, "onRefreshSession error :" + e.toString());
					}
					throw e;
				}
			}

			if (TextUtils.isEmpty(entity.session)) {
				Logger.e(TAG, "after onRefreshSession , session is empty");
				throw new ContentServiceException(getFailMsg(context));
			}
		} else {
			throw new ContentServiceException(getFailMsg(context));
		}

		return true;
	}

	/**
	 * True only for a DaoException or ResourceException whose status code is 403; null input,
	 * other types or a missing status give false.
	 */
	private boolean checkIsSessionInValid(Exception e) {
		boolean isInvalid = false;
		if (e != null) {
			// 解析出错误码，状态码为403，重新请求分配令牌
			if (e instanceof DaoException) {

				DaoException eDaoException = (DaoException) e;
				if (eDaoException.getStatus() != null) {
					if (eDaoException.getStatus().getCode() == 403) {
						isInvalid = true;
					}
				}

			} else if (e instanceof ResourceException) {

				ResourceException eResourceException = (ResourceException) e;
				if (eResourceException.getStatus() != null) {

					if (eResourceException.getStatus().getCode() == 403) {
						isInvalid = true;
					}
				}
			}
		}
		return isInvalid;
	}

	/**
	 * 发送指定错误
	 */
	private void noticeException(Context context, Exception e, ContentServiceUploadEntity entity,
			ContentServiceTransmitListener listener, ContentServiceExceptionListener exceptionListener) {
		e.printStackTrace();
		// The exception listener gets the raw exception; without one, onFail receives the server
		// message from the extra error info or the localized generic text.
		if (exceptionListener != null) {
			exceptionListener.onException(entity.url, "", true, e);
		} else if (listener != null) {
			if (e instanceof DaoException) {
				if (((DaoException) e).getExtraErrorInfo() != null) {
					listener.onFail(entity.url, ((DaoException) e).getExtraErrorInfo().getMessage(), 0);
				} else {
					listener.onFail(entity.url, getFailMsg(context), 0);
				}
			} else if (e instanceof ResourceException) {
				if (((ResourceException) e).getExtraErrorInfo() != null) {
					listener.onFail(entity.url, ((ResourceException) e).getExtraErrorInfo().getMessage(), 0);
				} else {
					listener.onFail(entity.url, getFailMsg(context), 0);
				}
			} else {
				listener.onFail(entity.url, getFailMsg(context), 0);
			}
		}
	}
}
