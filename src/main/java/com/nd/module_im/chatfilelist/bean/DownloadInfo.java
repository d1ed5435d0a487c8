/*
 * Holds the live state of one file download behind the IDownloadInfo contract: source URL, local
 * path, expected and received byte counts, the transfer State, an MD5 string and an HTTP status
 * code. Each accessor reads or writes only its own field, with no checks or derived values.
 * Callers updating progress must keep the current and total sizes consistent themselves.
 */
package com.nd.module_im.chatfilelist.bean;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

public class DownloadInfo implements IDownloadInfo{

    private String mUrl;
    private String mFilePath;
    //文件原大小
    private long mToatalSize;
    /**
     * Bytes received so far, returned unchanged by getCurrentSize; a percentage has to be worked
     * out elsewhere from this and mToatalSize.
     */
    private long mCurSize;
    private State mState;
    private String mMd5;

    /**
     * Holds whatever int is passed to setHttpState, and stays 0 until then.
     */
    private int mHttpState;

    @Override
    public void setHttpState(int state){
        mHttpState = state;
    }

    @Override
    public int getHttpState(){
        return mHttpState;
    }



    @Override
    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public State getState() {
        return this.mState;
    }

    @Override
    public void setState(State state) {
        this.mState = state;
    }

    @Override
    public long getCurrentSize() {
        return this.mCurSize;
    }

    @Override
    public void setCurrentSize(long size) {
        this.mCurSize = size;
    }

    @Override
    public String getFilePath() {
        return this.mFilePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    @Override
    public long getTotalSize() {
        return this.mToatalSize;
    }

    @Override
    public void setTotalSize(long size) {
        this.mToatalSize = size;
    }

    @Override
    public String getMd5() {
        return this.mMd5;
    }

    @Override
    public void setMd5(String md5) {
        this.mMd5 = md5;
    }
}
