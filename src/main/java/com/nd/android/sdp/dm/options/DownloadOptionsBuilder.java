/*
 * Collects the target, logger and query parameters step by step; each setter returns the builder
 * so calls chain, and build hands everything to DownloadOptions.
 */
package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.log.DownloaderLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds DownloadOptions.
 */
public class DownloadOptionsBuilder {

    private String mFileName;
    private String mParentDirPath;
    private DownloaderLogger mLogger;
    /**
     * LinkedHashMap keeps insertion order, so parameters are appended to the url in the order
     * urlParam was called; a repeated key keeps its first position but takes the last value.
     */
    private final Map<String, String> mUrlParams = new LinkedHashMap<>();

    public DownloadOptionsBuilder fileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public DownloadOptionsBuilder parentDirPath(String parentDirPath) {
        mParentDirPath = parentDirPath;
        return this;
    }

    public DownloadOptionsBuilder downloadLogger(DownloaderLogger logger) {
        mLogger = logger;
        return this;
    }

    public DownloadOptionsBuilder urlParam(String key, String value) {
        mUrlParams.put(key, value);
        return this;
    }

    /**
     * Unset fields stay null, and the map is passed on as is, so options built twice from one
     * builder share it.
     */
    public DownloadOptions build() {
        return new DownloadOptions(mFileName, mParentDirPath, mLogger, mUrlParams);
    }
}
