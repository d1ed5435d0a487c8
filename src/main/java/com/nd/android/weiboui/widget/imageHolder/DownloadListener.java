package com.nd.android.weiboui.widget.imageHolder;

/**
 * Callbacks reporting the result and progress of an image download
 */

public interface DownloadListener {
    /**
     * The url identifies which picture the callback refers to.
     */
    public void success(String url); 
    public void fail(String url); 
    public void showProgress(long totalSize, long downloadSize, String url);
}
