/*
 * Downloads a URL into a temporary file, resuming where an existing file ends. processData
 * instantiates the Downloader class by reflection, opens its stream and lets IoUtils write it to
 * the file. Progress goes through ProgressCopyListener, which calls back into
 * _lambda$processData$2 to forward each update and to stop the copy once the listener reports
 * cancellation.
 */
package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.utils.IoUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DefaultDataProcessor implements DataProcessor {

    /**
     * 数据拷贝到本地文件的缓存大小
     */
    public static final int DEFAULT_BUFFER_SIZE = 100 * 1024; //100K

    public static Class<? extends Downloader> DEFAULT_DOWNLOADER = BaseDownloader.class;

    @Override
    public boolean processData(String remoteUrl,
                               File tmpFile,
                               Class<? extends Downloader> downloader,
                               Map<String, String> extraForDownloader,
                               final DataProcessorListener dataProcessorListener) throws Throwable {

        long currentRange = 0;

        if (tmpFile.exists()) {

            // An existing temp file of 5000 bytes sends the header "Range: bytes=5000-", so the
            // server returns only the rest, and the same offset is passed on as the copy's
            // starting point. When the caller supplies a map, the header is put into that map.
            currentRange = tmpFile.length();

            if (extraForDownloader == null) {
                extraForDownloader = new HashMap<>();
            }

            extraForDownloader.put("Range", "bytes=" + currentRange + "-");
        }

        Class<? extends Downloader> downloaderClass = downloader == null ? DEFAULT_DOWNLOADER : downloader;

        // newInstance needs an accessible no-argument constructor, and its failure propagates
        // through the declared Throwable.
        Downloader downloaderInstance = downloaderClass.newInstance();

        InputStream is = downloaderInstance.getStream(remoteUrl, extraForDownloader);

        return IoUtils.copyStreamToFile(is, tmpFile, DEFAULT_BUFFER_SIZE, currentRange, downloaderInstance.getContentLength(),
                ProgressCopyListener.create(dataProcessorListener));
    }

    /**
     * 通知进度，返回是否继续拷贝（未取消时继续）
     */
    static boolean _lambda$processData$2(DataProcessorListener listener, long current, long total) {
        boolean isCanceled = listener.isCanceled();
        if (!isCanceled) {
            listener.onNotifyProgress(current, total);
        }
        return !isCanceled;
    }

}
