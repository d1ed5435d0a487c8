package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.Downloader;

import java.io.File;
import java.util.Map;

/**
 * Fetches a remote file into a local file, resuming where the local file ends.
 */
public interface DataProcessor {

    /**
     * @return true when the whole file arrived, false when the listener cancelled it
     */
    boolean processData(String remoteUrl, File tmpFile, Class<? extends Downloader> downloader,
                        Map<String, String> extraForDownloader, DataProcessorListener dataProcessorListener) throws Throwable;
}
