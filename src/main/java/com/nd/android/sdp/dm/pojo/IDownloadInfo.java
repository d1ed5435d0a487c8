/*
 * Contract shared by the manager's own record and the caller-chosen types that getDownloadInfos
 * fills through copyTo, so callers may add fields of their own.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/**
 * State of one download, keyed by its url.
 */
public interface IDownloadInfo {

    String getUrl();

    void setUrl(String url);

    State getState();

    void setState(State state);

    long getCurrentSize();

    void setCurrentSize(long size);

    long getTotalSize();

    void setTotalSize(long size);

    String getFilePath();

    void setFilePath(String filePath);

    String getMd5();

    void setMd5(String md5);

    int getHttpState();

    void setHttpState(int state);
}
