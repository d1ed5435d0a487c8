/*
 * Marks a file transfer as a download or an upload.
 */
package com.nd.module_im.chatfilelist.bean;

public enum  FileType {
    DOWNLOAD(0),UPLOAD(1);

    private int mValue;

    private FileType(int v) {
        mValue = v;
    }
}
