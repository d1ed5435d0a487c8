/*
 * Downloads a URL into a local file on a background thread and reports start, progress, success
 * and failure to an IProgressListener. startDownload checks its input and calls onStart directly
 * on the caller's thread. A new thread then runs fetchFile, which posts SUCCESS, FAIL and PROGRESS
 * messages to mProgressHandler. The handler turns these back into listener calls on the thread
 * that constructed this object. Progress is reported only when a positive total size is known.
 */
package com.nd.android.backpacksystem.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;

public class ProgressDownload {
    /**
     * Message what codes that the handler switches on; fetchFile and sendFailMessage post them.
     */
    private static final int SUCCESS = 256;
    private static final int FAIL = 257;
    private static final int PROGRESS = 258;
    private boolean mIsDisconnected = false;

    /**
     * Bundle keys that carry byte counts inside PROGRESS messages.
     */
    private static final String CUR_SIZE = "CUR_SIZE";
    private static final String TOTAL_SIZE = "TOTAL_SIZE";

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread creating this object,
     * and that thread must have one; messages from the download thread are handled there. When the
     * listener is null, every message is ignored.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgressListener == null) {
                return;
            }
            switch (msg.what) {
                case SUCCESS:
                    mProgressListener.onSuccess((String) msg.obj);
                    break;
                case FAIL:
                    mProgressListener.onFail((String) msg.obj);
                    break;
                case PROGRESS:
                    long curSize = msg.getData().getLong(CUR_SIZE);
                    long totalSize = msg.getData().getLong(TOTAL_SIZE);
                    mProgressListener.onProgress(curSize, totalSize);
                    break;
                default:
                    break;
            }

        }
    };
    private IProgressListener mProgressListener;

    public interface IProgressListener {
        void onStart();

        void onProgress(long curSize, long totalSize);

        void onSuccess(String absolutePath);

        void onFail(String errMsg);
    }

    public ProgressDownload(IProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * An empty or null url or a null file fails at once, synchronously, and no thread is started;
     * otherwise onStart runs before the download begins.
     */
    public void startDownload(final String url, final File file) {
        if (TextUtils.isEmpty(url) || file == null) {
            mProgressListener.onFail("null url or file");
            return;
        }
        mProgressListener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchFile(url, file);
            }
        }).start();
    }

    private void fetchFile(String url, File file) {
        if (file == null) {
            return;
        }
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        long totalSize = 0;
        long curSize = 0;
        long lastNotifySize = 0;
        StringBuilder errMsg = new StringBuilder();
        mIsDisconnected = false;
        try {
            // Any earlier file at this path is deleted, so each download starts from an empty
            // file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            bis = new BufferedInputStream(conn.getInputStream(), 8192);
            totalSize = conn.getContentLength();
            // A missing or non-positive Content-Length falls back to FileUtils.getContentLength;
            // if the total is still not positive, bytes are written but no progress is posted.
            totalSize = totalSize > 0 ? totalSize : FileUtils.getContentLength(conn);
            FileOutputStream fos = new FileOutputStream(file.getPath());
            // Bytes are copied only while this channel lock is held; when tryLock returns null,
            // the stream is closed without writing.
            FileLock lock = fos.getChannel().tryLock();
            if (lock != null && lock.isValid()) {
                byte[] buffer = new byte[4096];
                int len;
                Message msg;
                while ((len = bis.read(buffer)) > 0) {
                    if (mIsDisconnected) {
                        fos.close();
                        sendFailMessage("network disconnected");
                    }
                    fos.write(buffer, 0, len);
                    if (totalSize <= 0) {
                        continue;
                    }
                    // The 1/16 check compares the bytes since the last report, times 16, with the
                    // total. For a 160000-byte file read in 4096-byte chunks, 8192*16=131072 does
                    // not pass but 12288*16=196608 does, so the first report comes at 12288 bytes
                    // and the next comes about 12288 bytes later.
                    curSize += len;
                    // notify roughly every 1/16 of the total size
                    if (((curSize - lastNotifySize) << 4) > totalSize) {
                        Bundle bundle = new Bundle();
                        bundle.putLong(CUR_SIZE, curSize);
                        bundle.putLong(TOTAL_SIZE, totalSize);
                        msg = mProgressHandler.obtainMessage();
                        msg.what = PROGRESS;
                        msg.setData(bundle);
                        mProgressHandler.sendMessage(msg);
                        lastNotifySize = curSize;
                    }
                }
                lock.release();
                fos.close();
            } else {
                fos.close();
            }
            Message msg = mProgressHandler.obtainMessage();
            msg.obj = file.getAbsolutePath();
            msg.what = SUCCESS;
            mProgressHandler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            // Reported as a missing server file; the partly written file is deleted before FAIL is
            // posted.
            errMsg.append("server file not found:").append(url);
            if (file.exists()) {
                file.delete();
            }
            sendFailMessage(errMsg.toString());
        } catch (Exception e) {
            // Any other failure reports the exception message and also removes the partial file.
            errMsg.append("Exception:").append(e.getMessage());
            if (file.exists()) {
                file.delete();
            }
            sendFailMessage(errMsg.toString());
        } finally {
            // The connection and the input stream are released on every path, whether the download
            // succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    debug(e.getMessage());
                    sendFailMessage(errMsg.toString());
                }
            }
        }
    }

    private void sendFailMessage(String errMsg) {
        Message msg = mProgressHandler.obtainMessage();
        msg.obj = errMsg;
        msg.what = FAIL;
        mProgressHandler.sendMessage(msg);
    }

    /**
     * Does nothing as written; because it is protected, a subclass can override it to record close
     * failures.
     */
    protected void debug(String msg){
    }

}
