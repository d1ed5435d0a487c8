/*
 * Adapts the download manager's DataProcessor contract to the datatransfer library's file-download
 * processor. processData copies the request headers into an Object-valued map and runs the default
 * download processor against the target file path. An adapter listener forwards progress and
 * cancellation between the two libraries. A download counts as a success only when it yields a
 * non-empty file. HTTP failures carried by SelfIOException are rethrown as DownloadHttpException,
 * so the download manager receives the status code.
 */
package com.nd.module_im.common.helper;

import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.exception.DownloadHttpException;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.processor.DataProcessorListener;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CSDataProcessor implements DataProcessor {
    @Override
    public boolean processData(String url, final File file, Class<? extends Downloader> aClass, Map<String, String> map, final DataProcessorListener dataProcessorListener) throws Throwable {
         IDataProcessor dataProcessor = new DefaultDataProcessorForDownFile();
        // The library takes Object values, so the String headers are copied across; a null map
        // just leaves the headers empty.
        Map<String, Object> head = new HashMap<String, Object>();
        if (map != null)
            head.putAll(map);
        try{
        Object resultFile = dataProcessor.processData(url, file.getAbsolutePath(),new IDataProcessListenerForAdapter() {
            @Override
            public void onNotifyProgress(long curProgress, long totalProgress) {
                dataProcessorListener.onNotifyProgress(curProgress,totalProgress);
            }

            @Override
            public IFileDownloader getDecodeFile() {
                return new BaseFileDownLoader();
            }

            @Override
            public IFileUpLoader getEnCodeFile() {
                // Downloads need no upload encoder, so none is supplied.
                return null;
            }

            @Override
            public boolean isStop() {
                return dataProcessorListener.isCanceled();
            }

            @Override
            public boolean isPause() {
                // Pause is also mapped to cancellation, so one cancel request both stops and
                // pauses the transfer.
                return dataProcessorListener.isCanceled();
            }
        }, null, head, null);

        if(resultFile == null)
        {
            return false;
        }
        if (resultFile instanceof  File)
        {
            // A zero-byte or missing file counts as a failure and returns false, even though a
            // File came back.
            return ((File)resultFile).exists() && ((File)resultFile).length() > 0;
        }
        }catch (Exception e)
        {
            if(e instanceof  SelfIOException)
            {
                int httpCode = ((SelfIOException)e).getResponseCode();
                // A zero response code is not converted; the original exception falls through and
                // is rethrown unchanged.
                if (httpCode!=0)
                {
                    throw new DownloadHttpException(httpCode);
                }
            }
            throw e;
        }

        // Reached when the processor returns something that is neither null nor a File.
        return false;
    }
}
