package com.nd.smartcan.core.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 在后台线程下载文件到应用的下载目录，结果在主线程回调
 */
public final class DownloadHandler {

    private final Context mContext;
    private final DownloadListener mListener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread no matter which thread
     * finished the download.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DownloadHandler(Context context, DownloadListener listener) {
        // Only the application context is kept, so a handler does not hold on to the activity it
        // was created from.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public static DownloadHandler getInstance(Context context, DownloadListener listener) {
        return new DownloadHandler(context, listener);
    }

    /**
     * @param title 文件名（不含扩展名），为空时取地址的最后一段
     * @throws ResourceException 地址不是 http(s) 地址
     */
    public void startNewDownloadTask(Context context, final String url, String title) throws ResourceException {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new ResourceException(new Status(400));
        }
        // With a title the name is the title plus .apk; without one it is the address's last path
        // segment, which may be null. E.g. a path ending in /files/app.apk with no title gives
        // app.apk.
        String name = TextUtils.isEmpty(title) ? Uri.parse(url).getLastPathSegment() : title + ".apk";
        if (TextUtils.isEmpty(title) && name != null) {
            // The name taken from the address is cut to its last file component; a title passed in
            // is left as given.
            name = new File(name).getName();
        }
        // Empty names and the . and .. entries fall back to download.apk.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = "download.apk";
        }
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to the internal files directory.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        final File target = new File(dir, name);
        // Each call starts its own thread with no queue, so calls download in parallel, and two
        // calls with the same name write the same file.
        new Thread("DownloadHandler") {
            @Override
            public void run() {
                download(url, target);
            }
        }.start();
    }

    private void download(String url, final File target) {
        ContentLengthInputStream in = null;
        OutputStream out = null;
        int code = 0;
        try {
            // Creates the directory if needed; a failure surfaces when the output stream is opened
            // and is reported through the IOException branch.
            target.getParentFile().mkdirs();
            in = new BaseFileDownLoader().getStream(url, null, null);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // Closed and nulled before success is posted, so a close error is reported as a failed
            // download and finally does not close it again.
            out.close();
            out = null;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadFinished(Uri.fromFile(target).toString());
                }
            });
            // Returning here skips the failure post below; the finally block still runs first.
            return;
        } catch (SelfIOException e) {
            // An HTTP error from the downloader passes its response code on to the listener.
            code = e.getResponseCode();
        } catch (IOException e) {
            // Any other I/O failure, such as a lost connection, is reported as 0.
            code = 0;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // Copied into a final local so the posted Runnable can read it.
        final int errorCode = code;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onDownloadFailed(errorCode);
            }
        });
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // 关闭失败无需处理
            }
        }
    }
}
