/*
 * Mutable record the download manager keeps per url: worker threads update its sizes, state and
 * HTTP status, and the observer reads them on the main thread. copyTo hands out snapshots in any
 * IDownloadInfo type.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/**
 * The download manager's own record of a download.
 */
public class BaseDownloadInfo implements IDownloadInfo {

    private String mUrl;
    /**
     * New records start as DOWNLOADING, the same state start sets anyway.
     */
    private State mState = State.DOWNLOADING;
    /**
     * Bytes received so far, and the final file length once the download has finished.
     */
    private long mCurrentSize;
    private long mTotalSize;
    private String mFilePath;
    private String mMd5;
    /**
     * 0 until a failure; after one it holds the server's status, or -1 for a failure that is not
     * an HTTP status.
     */
    private int mHttpState;

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void setState(State state) {
        mState = state;
    }

    @Override
    public long getCurrentSize() {
        return mCurrentSize;
    }

    @Override
    public void setCurrentSize(long size) {
        mCurrentSize = size;
    }

    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    @Override
    public void setTotalSize(long size) {
        mTotalSize = size;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    @Override
    public void setMd5(String md5) {
        mMd5 = md5;
    }

    @Override
    public int getHttpState() {
        return mHttpState;
    }

    @Override
    public void setHttpState(int state) {
        mHttpState = state;
    }

    /**
     * Copies this record into another kind of download info.
     */
    public void copyTo(IDownloadInfo other) {
        // Every field is copied, so the target is a full snapshot that later changes to this
        // record do not reach.
        other.setUrl(mUrl);
        other.setState(mState);
        other.setCurrentSize(mCurrentSize);
        other.setTotalSize(mTotalSize);
        other.setFilePath(mFilePath);
        other.setMd5(mMd5);
        other.setHttpState(mHttpState);
    }
}
