/*
 * Uploads a local file on a background thread, reporting progress and the outcome to a transmit
 * listener and, if given, an exception listener. Each doUpload overload resets the retry counter
 * and calls uploadFile, which may first ensure a session, builds a Dentry with an MD5 from the
 * entity or file, and starts Dentry.upload with an UploadCallback. The callback reports the dentry
 * id and MD5, or a failure. A 403 whose error code mentions SESSION clears the session and, with
 * refresh on, fetches a new one and reruns uploadFile. Retry count and last MD5 are instance
 * fields that every upload shares.
 */
package com.nd.contentService;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class ContentService_Upload {
    private static final String TAG = "ContentService_Upload";
    /**
     * Passed unchanged to ExtendUploadData.setExpireDays for every upload; this class gives the
     * value no other use.
     */
    public static final int EXPIREDAYS = 0;
    /* 默认的最大连接时间 */
    public static final int DEFAULT_MAX_CONNECT_TIME = 20 * 1000;//连接时间
    /* 默认的读取时间 */
    public static final int DEFAULT_MAX_READ_TIME = 60 * 1000;//读取时间
    /* 默认的最大上传长度 */
    public static final int DEFAULT_MAX_UPLOAD_LENGTH = 1024 * 1024;
    /**
     * Counts the counted session refreshes made by checkSessionValid; each doUpload thread sets it
     * to 0 before calling uploadFile, and both uploadFile's catch and
     * UploadCallback.onNotifyPostFail compare it with MAX_RETRY_COUNT before trying a refresh.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger();
    /**
     * Once the counter reaches 2, checkSessionValid refuses to refresh again and a session failure
     * is passed on instead of retried.
     */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Simplest entry point: runs uploadFile with every limit at -1, no exception listener and
     * refresh on, so an empty session is first requested through the listener. Failures become
     * listener.onFail with the file's absolute path; DAO and resource errors prefer the server's
     * extra error message and fall back to the localized fail text.
     */
    public void doUpload(final Context context, final ContentServiceUploadEntity uploadEntity, final ContentServiceTransmitListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mRetryCount.set(0);
                    // With both maxUploadLength and maxConnectTime at -1, uploadFile takes the
                    // Dentry.upload overload without chunk size or timeouts.
                    uploadFile(context, uploadEntity, -1, -1,-1, listener, null, true);
                } catch (ContentServiceException e) {
                    e.printStackTrace();
                    if (null != listener) {
                        listener.onFail(uploadEntity.file.getAbsolutePath(), e.getMessage(), 0);
                        Log.e(TAG, "notify upload fail");
                    }
                } catch (ResourceException re) {
                    if (re.getExtraErrorInfo() != null) {
                        listener.onFail(uploadEntity.file.getAbsolutePath(), re.getExtraErrorInfo().getMessage(), 0);
                    } else {
                        listener.onFail(uploadEntity.file.getAbsolutePath(), getFailMsg(context), 0);
                    }
                } catch (DaoException de) {
                    if (de.getExtraErrorInfo() != null) {
                        listener.onFail(uploadEntity.file.getAbsolutePath(), de.getExtraErrorInfo().getMessage(), 0);
                    } else {
                        listener.onFail(uploadEntity.file.getAbsolutePath(), getFailMsg(context), 0);
                    }
                } catch (Exception e) {
                    // Any other exception, such as the session string failing to parse as a UUID,
                    // is reported with its own message, or with a fixed text when that message is
                    // empty.
                    String msg = e.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        Logger.e(TAG, "doUpload Runnable error : message is null");
                        listener.onFail(uploadEntity.file.getAbsolutePath(), "doUpload Runnable error : message is null", 0);
                    } else {
                        Logger.e(TAG, "doUpload Runnable error : " + msg);
                        listener.onFail(uploadEntity.file.getAbsolutePath(), msg, 0);
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Runs with no chunk or timeout limits and refresh off, so uploadEntity.session must already
     * hold a UUID string; otherwise the parse in uploadFile throws and the failure reaches
     * noticeException.
     */
    public void doUpload(final Context context, final ContentServiceUploadEntity uploadEntity, final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener) {
        this.doUpload(context, uploadEntity, -1, -1, listener, exceptionListener);
    }

    /**
     * Same as the full overload with maxReadTime -1 and refresh off; if either limit given here is
     * positive, the chunked upload is used and the read time becomes 60 seconds.
     */
    public void doUpload(final Context context, final ContentServiceUploadEntity uploadEntity, final int maxUploadLength, final int maxConnectTime, final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener) {
        this.doUpload(context,uploadEntity,maxUploadLength,maxConnectTime,-1,listener,exceptionListener,false);
    }

    /**
     * Full entry point; unlike the three-argument overload, every exception thrown by uploadFile
     * here goes through noticeException, which hands the exception object to exceptionListener
     * when present and otherwise reports entity.url, not the file path, to listener.onFail.
     */
    public void doUpload(final Context context, final ContentServiceUploadEntity uploadEntity, final int maxUploadLength, final int maxConnectTime, final int maxReadTime, final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener, final boolean refresh) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mRetryCount.set(0);
                    uploadFile(context, uploadEntity, maxUploadLength, maxConnectTime,maxReadTime, listener, exceptionListener, refresh);
                } catch (Exception e) {
                    noticeException(context, e, uploadEntity, listener, exceptionListener);
                }
            }
        });

        thread.start();
    }

    /**
     * Streams the file through MD5 in 1024-byte blocks, so the file is never held in memory whole,
     * and returns the 16-byte digest as 32 lowercase hex characters; an unreadable file throws
     * IOException to the caller.
     */
    public static String getFileEncryptString(File file)
            throws IOException {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Logger.e(TAG, "getFileEncryptString : No MD5 algorithm.");
            throw new RuntimeException("No MD5 algorithm.");
        }
        byte[] buffer = new byte[1024];
        int len;
        FileInputStream in = new FileInputStream(file);
        while ((len = in.read(buffer, 0, buffer.length)) != -1)
            messagedigest.update(buffer, 0, len);
        in.close();

        return getHashString(messagedigest);
    }

    /**
     * Calling digest() finishes the hash and resets the MessageDigest, so it is called once per
     * file.
     */
    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte yields two hex digits, high nibble first; masking with 0xf drops the sign
            // bits, so byte 0xA5 (-91) gives (b >> 4) & 0xf = 10 and b & 0xf = 5, written as "a5",
            // two characters per byte.
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

    /**
     * 上传文件至服务端
     *
     * @param context                上下文对象
     * @param uploadEntity           上传实体
     * @param maxUploadLength        上传文件数据块的最大值
     * @param maxConnectTime         单次上传文件最大的连接时间
     * @param maxReadTime            单次上传文件最大的读取时间
     * @param listener               传输进度信息监听器
     * @param exceptionListener      可获取异常对象的监听器
     * @param refresh                true，session为空或失效时自动刷新并最多重试2次；false，不刷新session
     * @throws ContentServiceException
     */
    void uploadFile(final Context context,
                            final ContentServiceUploadEntity uploadEntity,
                            final int maxUploadLength,
                            final int maxConnectTime,
                            final int maxReadTime,
                            ContentServiceTransmitListener listener, ContentServiceExceptionListener exceptionListener,
                            final boolean refresh) throws ContentServiceException, ResourceException, DaoException, IOException {
        // 首先检查session是否有效
        if (refresh) {
            // Local-first check: a listener is required, an empty session is requested through
            // onRefreshSession, and failing to end with a non-empty session throws before any
            // Dentry is built.
            if (!checkSessionValid(context, uploadEntity, listener, exceptionListener, true)) {
                Logger.e(TAG, "checkSessionValid error");
                throw new ContentServiceException(getFailMsg(context));
            }
        }

        // Both fileName and path must be non-empty; otherwise no upload starts and the else branch
        // throws a ContentServiceException with a localized message.
        if (!TextUtils.isEmpty(uploadEntity.fileName) && !TextUtils.isEmpty(uploadEntity.path)) {
            Log.e(TAG, "mylocalFilePath:" + (uploadEntity.file != null ? uploadEntity.file.getAbsolutePath() : null));
            Log.e(TAG, "path:" + uploadEntity.path);
            Dentry.DentryBuilder myBuilder = new Dentry.DentryBuilder();
            myBuilder.setName(uploadEntity.fileName);
            // The display name and the other name are both the entity's fileName.
            myBuilder.setOtherName(uploadEntity.fileName);
            myBuilder.setScope(uploadEntity.scope);
            myBuilder.setPath(uploadEntity.path);
            Dentry dentry = myBuilder.build();
            try {
                INode node = new INode();
                // A caller-supplied fileMd5 skips hashing the file; the value is also kept in
                // mCurMD5 for the callback, which falls back to it when the server's reply carries
                // no MD5.
                mCurMD5 = uploadEntity.fileMd5;
                if (TextUtils.isEmpty(mCurMD5))
                    mCurMD5 = getFileEncryptString(uploadEntity.file);
                node.setMd5(mCurMD5);
                Log.e(TAG, "md5 : " + node.getMd5());
                dentry.setINode(node);
            } catch (IOException e) {
                // A hashing failure is only logged: the upload still proceeds without an INode on
                // the Dentry, and mCurMD5 keeps the entity's empty value.
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    Logger.e(TAG, "getFileEncryptString error : message is null");
                } else {
                    Logger.e(TAG, "getFileEncryptString error : " + msg);
                }
            }

            // Every upload carries the same expire days plus the entity's meta and info JSON
            // strings.
            ExtendUploadData data = new ExtendUploadData();
            data.setExpireDays(EXPIREDAYS);
            data.setMetaJson(uploadEntity.metaJson);
            data.setInfoJson(uploadEntity.infoJson);

            try {
                // Chunked upload is chosen as soon as either the chunk size or the connect time is
                // positive; maxReadTime alone does not select it. Example: maxUploadLength 0,
                // maxConnectTime 5000, maxReadTime -1 uploads with 1048576-byte chunks, a 5000 ms
                // connect time and a 60000 ms read time.
                if(maxConnectTime<=0&&maxUploadLength<=0) {
                    // UUID.fromString throws IllegalArgumentException for a session that is not a
                    // UUID string; it lands in the catch below and is rethrown, since it is not a
                    // session 403.
                    dentry.upload(uploadEntity.file != null ? uploadEntity.file.getAbsolutePath() : "",
                            data,
                            context,
                            UUID.fromString(uploadEntity.session),
                            new UploadCallback(context, uploadEntity, maxUploadLength, maxConnectTime,maxReadTime,listener, exceptionListener, refresh));
                }else {
                    // tempPath stays empty only when file is null and fileMd5 is non-empty; the
                    // callback below gets the raw limits, not the defaulted ones, so a retry
                    // resolves the same defaults again.
                    String tempPath = "";
                    if (uploadEntity.file != null || TextUtils.isEmpty(uploadEntity.fileMd5))
                        tempPath = uploadEntity.file.getAbsolutePath();
                    int dTemConnectTime = maxConnectTime <= 0 ? DEFAULT_MAX_CONNECT_TIME : maxConnectTime;
                    // A non-positive chunk size becomes 1048576 bytes (1024 * 1024).
                    int dTemMaxUploadLength = maxUploadLength <= 0 ? DEFAULT_MAX_UPLOAD_LENGTH : maxUploadLength;
                    int dTemMaxReadLength = maxReadTime <= 0?DEFAULT_MAX_READ_TIME:maxReadTime;
                    //未指定时，默认连接时间为20秒，读取时间为60秒
                    dentry.upload(tempPath,
                            data,
                            context,
                            UUID.fromString(uploadEntity.session),
                            new UploadCallback(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime,listener, exceptionListener, refresh),
                            dTemMaxUploadLength, dTemConnectTime,dTemMaxReadLength);
                }

            } catch (Exception e) {
                // A 403 whose error code contains "SESSION" marks the session as stale; the
                // session is cleared, so the retry below goes straight to the refresh branch
                // of checkSessionValid instead of the local-first check.
                if (checkIsSessionInValid(e)) {
                    uploadEntity.session = "";
                    // 重试MAX_RETRY_COUNT次
                    if (mRetryCount.get() < MAX_RETRY_COUNT && refresh) {
                        // The refresh path refreshes the session and then starts the upload again
                        // with the same settings.
                        checkSessionValid(context, uploadEntity, listener, exceptionListener, false);
                        // The refresh call before this throws when the counter has reached 2 or
                        // the session stays empty, so reaching here means a new session is set and
                        // the nested local-first check passes. Trace, starting with a valid
                        // session: a first session 403 at count 0 refreshes to 1 and retries, a
                        // second at 1 refreshes to 2 and retries, a third at 2 is rethrown.
                        uploadFile(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, listener, exceptionListener, refresh);
                        return;
                    }
                }

                if (e == null) {
                    throw new ContentServiceException(getFailMsg(context));
                } else {
                    throw e;
                }
            }
        } else {
            // The message comes from the application context held by SdkManager, not the context
            // argument; an empty resource string only changes what is logged.
            String message = SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_upload_file_name_path_empty);
            if (TextUtils.isEmpty(message)) {
                Logger.e(TAG, "file is empty");
            } else {
                Logger.e(TAG, "getFileEncryptString error : " + message);
            }
            throw new ContentServiceException(message);
        }
    }

    /**
     * Reads the whole file into memory in 1000-byte reads and returns its bytes, so the file must
     * fit in memory.
     */
    private byte[] getBytes(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        byte[] b = new byte[1000];
        int n;
        while ((n = fis.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        fis.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Returns true only when entity.session ends non-empty and otherwise throws, so callers may
     * ignore the result. With isCheckLocalFirst an existing session is used without asking the
     * listener; with false, a set session is also kept and only an empty one triggers the counted
     * refresh below.
     */
    public boolean checkSessionValid(final Context context, final ContentServiceUploadEntity entity, ContentServiceTransmitListener listener, ContentServiceExceptionListener exceptionListener, boolean isCheckLocalFirst) throws ContentServiceException, ResourceException, DaoException, IOException {
        // The listener is the only source of a new session, so without one the check fails even
        // when a session is already set.
        if (listener == null) {
            throw new ContentServiceException(getFailMsg(context));
        }

        if (isCheckLocalFirst) {
            if (TextUtils.isEmpty(entity.session)) {
                try {
                    // This first request does not touch the retry counter; an exception from it is
                    // reported through noticeException and also rethrown, so the upload stops
                    // there.
                    listener.onRefreshSession(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    noticeException(context, e, entity, listener, exceptionListener);
                    throw e;
                }
            }
        }

        // Each refresh here increments mRetryCount, which every upload starts at 0; once it reaches
        // MAX_RETRY_COUNT (2), an empty session fails at once without asking the listener again.
        if (TextUtils.isEmpty(entity.session)) {
            // 重试MAX_RETRY_COUNT次
            if (mRetryCount.getAndIncrement() >= MAX_RETRY_COUNT) {
                Logger.e(TAG, "onRefreshSession , session is empty ， mRetryCount = " + mRetryCount);
                throw new ContentServiceException( getFailMsg(context));
            }

            // A non-empty placeholder is set before asking the listener, so if the listener leaves
            // it untouched the final check still passes and the UUID parse in uploadFile then
            // throws; the listener has to store a UUID string.
            entity.session = "session";

            try {
                listener.onRefreshSession(entity);
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the local-first request, a listener exception here is reported but not
                // rethrown; the method carries on to the final check with whatever session the
                // listener left, the placeholder included.
                noticeException(context, e, entity, listener, exceptionListener);
            }
        }

        // Fails only when the listener set the session empty or null, since otherwise either the
        // caller's session or the placeholder is still there.
        if (TextUtils.isEmpty(entity.session)) {
            Logger.e(TAG, "after onRefreshSession , session is empty");
            throw new ContentServiceException( getFailMsg(context));
        }

        return true;
    }

    /**
     * Reads the localized fail text from the given context, or from SdkManager's application
     * context when context is null; any exception there yields that exception's message instead,
     * which may be null.
     */
    public String getFailMsg(Context context) {
        String failMsg = "";
        try {
            Context app = context != null?context:SdkManager.sharedManager().getApp().getApplicationContext();
            failMsg = app.getString(R.string.contentservicesdk_is_upload_fail);
        } catch (Exception e) {
            failMsg = e.getMessage();
        }

        return failMsg;
    }

    /**
     * Returns true when the exception marks a stale session: a DaoException or ResourceException
     * with status 403, extra error info present and an error code containing SESSION in any letter
     * case. For example a 403 code "invalid_session" matches after upper-casing; a 401, a 403
     * without extra info, or any other exception type gives false.
     */
    private boolean checkIsSessionInValid(Exception e) {
        boolean valid = false;
        if ( e != null ) {
            if (e instanceof DaoException) {
                DaoException daoException = (DaoException)e;
                if (daoException.getStatus() != null && daoException.getStatus().getCode() == 403 && daoException.getExtraErrorInfo() != null) {
                    String code = daoException.getExtraErrorInfo().getCode();
                    if ( !TextUtils.isEmpty(code) && code.toUpperCase().contains("SESSION") ) {
                        valid = true;
                    }
                }
            } else if (e instanceof ResourceException) {
                ResourceException resourceException = (ResourceException)e;
                if (resourceException.getStatus() != null && resourceException.getStatus().getCode() == 403 && resourceException.getExtraErrorInfo() != null) {
                    String code = resourceException.getExtraErrorInfo().getCode();
                    if ( !TextUtils.isEmpty(code) && code.toUpperCase().contains("SESSION") ) {
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Routes one failure to a single listener: exceptionListener gets the exception itself with
     * entity.url, an empty local path and true; otherwise listener.onFail gets entity.url with the
     * server's extra error message when present or the localized fail text. With neither listener
     * the exception is only printed.
     */
    private void noticeException(Context context, Exception e, ContentServiceUploadEntity entity, final ContentServiceTransmitListener listener, final ContentServiceExceptionListener exceptionListener) {
        e.printStackTrace();
        if (exceptionListener != null) {
            exceptionListener.onException(entity.url, "", true, e);
        } else if (listener != null) {
            if (e instanceof DaoException) {
                if (((DaoException)e).getExtraErrorInfo() != null) {
                    Logger.e(TAG, "onNotifyPostFail DaoException:" + ((DaoException)e).getExtraErrorInfo().getMessage());
                    listener.onFail(entity.url, ((DaoException)e).getExtraErrorInfo().getMessage(), 0);
                } else {
                    Logger.e(TAG, "onNotifyPostFail ResourceException:" + e.toString());
                    listener.onFail(entity.url, getFailMsg(context), 0);
                }
            } else if (e instanceof ResourceException) {
                if (((ResourceException)e).getExtraErrorInfo() != null) {
                    Logger.e(TAG, "onNotifyPostFail ResourceException:" + ((ResourceException)e).getExtraErrorInfo().getMessage());
                    listener.onFail(entity.url, ((ResourceException)e).getExtraErrorInfo().getMessage(), 0);
                } else {
                    Logger.e(TAG, "onNotifyPostFail ResourceException:" + e.toString());
                    listener.onFail(entity.url, getFailMsg(context), 0);
                }
            } else {
                // Exceptions other than DaoException and ResourceException lose their own message
                // here; the listener gets the generic fail text.
                String msg = getFailMsg(context);
                Logger.e(TAG, "doUpload error : " + msg);
                listener.onFail(entity.url, msg, 0);
            }
        }
    }

    /**
     * Holds the MD5 of the most recent uploadFile call on this object, not one per upload;
     * UploadCallback reads it on success when the returned INode has no MD5.
     */
    private String mCurMD5="";

    /**
     * Receives Dentry.upload events for one upload and keeps every uploadFile argument so that a
     * session failure can start the same upload again.
     */
    private class UploadCallback implements IDataProcessListener {
        private ContentServiceUploadEntity uploadEntity;
        private Context context;
        private int maxUploadLength;
        private int maxConnectTime;
        private int maxReadTime;
        private ContentServiceTransmitListener listener;
        private ContentServiceExceptionListener exceptionListener;
        private boolean refresh;

        public UploadCallback(final Context context, final ContentServiceUploadEntity uploadEntity,
                               int maxUploadLength, int maxConnectTime, int maxReadTime,
                               final ContentServiceTransmitListener listener,
                               final ContentServiceExceptionListener exceptionListener, boolean refresh) {
            this.context = context;
            this.uploadEntity = uploadEntity;
            this.maxUploadLength = maxUploadLength;
            this.maxConnectTime = maxConnectTime;
            this.maxReadTime = maxReadTime;
            this.refresh = refresh;

            this.listener = listener;
            this.exceptionListener = exceptionListener;
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long prossess, long total) {
            Log.v(TAG, "localFilePath:" + localFilePath + " onNotifyProgress:" + prossess + "total:" + total);
            if (null != listener) {
                listener.onProgressed(localFilePath, prossess, total);
            }
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            Log.v(TAG, "onNotifyPostFail");
            // A null exception is only logged; no listener hears about that failure.
            if (null == e) {
                Logger.e(TAG, "onNotifyPostFail : message is null");
            } else {
                //判断是否session过期
                if (checkIsSessionInValid(e) && refresh) {
                    // session过期，需要更新
                    uploadEntity.session = "";
                    // mRetryCount is set back to 0 when each upload starts, so the limit of 2
                    // applies to each upload.
                    if (mRetryCount.get() < MAX_RETRY_COUNT) {
                        // Refresh and retry run on a new thread and this callback returns at once;
                        // the counter is not reset here, so retries from this path and from
                        // uploadFile's catch share the same limit of 2.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Passing false skips the local-first request, because the
                                    // session was just cleared; the counted refresh runs, throws
                                    // once the limit is reached, and that exception is reported
                                    // below.
                                    if (checkSessionValid(context, uploadEntity, listener, exceptionListener, false)) {
                                        uploadFile(context, uploadEntity, maxUploadLength,
                                                maxConnectTime,maxReadTime, listener, exceptionListener, refresh);
                                    }
                                } catch (Exception e) {
                                    noticeException(context, e, uploadEntity, listener, exceptionListener);
                                }
                            }
                        });

                        thread.start();
                        return;
                    }
                }

                // Session failures with refresh off, other errors and exhausted retries all end
                // here.
                noticeException(context, e, uploadEntity, listener, exceptionListener);
            }
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            Log.v(TAG, "onNotifyBeginExecute");
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            Log.v(TAG, "onNotifyPostExecute");
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            Dentry dentry = null;
            try {
                if (result instanceof Dentry) {
                    Log.e("onNotifyPostExecute", "result is Dentry");
                    dentry = (Dentry)result;
                } else if (result instanceof String) {
                    Log.e("onNotifyPostExecute", "result is String " + result + "---" + result.toString());
                    dentry = mapper.readValue(result.toString(), Dentry.class);
                } else if (result instanceof Boolean && !(Boolean) result) {
                    Logger.e(TAG, "onNotifyPostExecute result is false");
                    // Failures in this callback go to exceptionListener with the remote URL when
                    // present, else to listener.onFail with the file's absolute path;
                    // getFailMsg(null) reads the text from the application context.
                    if (exceptionListener != null) {
                        exceptionListener.onException(remoteUrl, localFilePath, isDownFile, new ContentServiceException(getFailMsg(null)));
                    } else if (listener != null) {
                        listener.onFail(uploadEntity.file.getAbsolutePath(), getFailMsg(null), 0);
                    }
                    return;
                }

                Log.e(TAG, "dentry :" + dentry);
                if (dentry != null) {
                    // The id is sent as a string with the MD5 from the server's INode, falling
                    // back to mCurMD5 when that is empty.
                    if (null != dentry.getDentryId()) {
                        String dFsId = dentry.getDentryId().toString();
                        INode node = dentry.getINode();
                        String md5 = node.getMd5();
                        if (TextUtils.isEmpty(md5)) {
                            md5 = mCurMD5;
                        }
                        Log.e(TAG, "onNotifyPostExecute : md5 = " + md5);
                        //上传成功
                        if (null != listener) {
                            listener.onSuccess(localFilePath, dFsId, md5);
                        }
                    } else {
                        Logger.e(TAG, "onNotifyPostExecute dentryId is null");
                        if (exceptionListener != null) {
                            exceptionListener.onException(remoteUrl, localFilePath, isDownFile, new ContentServiceException(getFailMsg(null)));
                        } else if (listener != null) {
                            listener.onFail(uploadEntity.file.getAbsolutePath(), getFailMsg(null), 0);
                        }
                    }
                } else {
                    Logger.e(TAG, "onNotifyPostExecute dentry is null");
                    if (exceptionListener != null) {
                        exceptionListener.onException(remoteUrl, localFilePath, isDownFile, new ContentServiceException(getFailMsg(null)));
                    } else if (listener != null) {
                        listener.onFail(uploadEntity.file.getAbsolutePath(), getFailMsg(null), 0);
                    }
                }
            } catch (IOException e) {
                // A String result that fails to parse as JSON is reported like any other failed
                // result, with the generic fail text rather than the parse message.
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    Logger.e(TAG, "onNotifyPostExecute IOException : message is null");
                } else {
                    Logger.e(TAG, "onNotifyPostExecute IOException : " + msg);
                }

                if (exceptionListener != null) {
                    exceptionListener.onException(remoteUrl, localFilePath, isDownFile, new ContentServiceException(getFailMsg(null)));
                } else if (listener != null) {
                    listener.onFail(uploadEntity.file.getAbsolutePath(), getFailMsg(null), 0);
                }
            }
        }
    }
}
