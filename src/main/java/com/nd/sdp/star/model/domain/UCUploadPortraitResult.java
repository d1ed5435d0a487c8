/*
 * Pairs an upload outcome with a SparseArray of portrait links keyed by int; the constructor keeps
 * the caller's array itself, so later changes to it show through getPortraitUrlMap.
 */
package com.nd.sdp.star.model.domain;

import android.util.SparseArray;

public class UCUploadPortraitResult {
    private boolean success;
    private SparseArray<String> mmapUrls;

    public UCUploadPortraitResult(boolean bIsSuccess, SparseArray<String> mapUrls){
        success = bIsSuccess;
        mmapUrls = mapUrls;
    }

    public boolean getIsSuccess(){
        return success;
    }

    public SparseArray<String> getPortraitUrlMap(){
        return mmapUrls;
    }
}
