/*
 * Holder with final fields for one download's target folder, file name, logger and query
 * parameters. Only DownloadOptionsBuilder creates it, because the constructor is package-private,
 * and the manager joins folder and file name into the target path.
 */
package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.log.DownloaderLogger;

import java.util.Map;

/**
 * Where a download goes and what its request carries.
 */
public class DownloadOptions {

    private final String mFileName;
    private final String mParentDirPath;
    private final DownloaderLogger mLogger;
    /**
     * This is the builder's own map, not a copy, so urlParam calls made on the builder after build
     * also show up here.
     */
    private final Map<String, String> mUrlParams;

    DownloadOptions(String fileName, String parentDirPath, DownloaderLogger logger, Map<String, String> urlParams) {
        mFileName = fileName;
        mParentDirPath = parentDirPath;
        mLogger = logger;
        mUrlParams = urlParams;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getParentDirPath() {
        return mParentDirPath;
    }

    public DownloaderLogger getDownloadLogger() {
        return mLogger;
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }
}
