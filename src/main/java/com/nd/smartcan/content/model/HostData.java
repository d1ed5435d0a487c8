/*
 * A pair of upload and download address strings, used by Host for both its default and its proxy
 * set.
 */
package com.nd.smartcan.content.model;

/**
 * 一组上传、下载地址
 */
public class HostData {

    private String upload;
    private String download;

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
