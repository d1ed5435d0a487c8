package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.CsManager;

/**
 * 静态下载地址（按 path 下载）
 */
public class StaticDownUrlBuild {

    private final String mPath;
    private final String mSession;
    private final String mSize;
    private final String mAttachment;
    private final String mName;
    private final String mExt;

    public StaticDownUrlBuild(String path, String session, String size, String attachment, String name, String ext) {
        mPath = path;
        mSession = session;
        mSize = size;
        mAttachment = attachment;
        mName = name;
        mExt = ext;
    }

    public String toDownUrl() {
        // The six stored values go over in constructor order, unchecked, null included.
        return CsManager.getDownCsUrlByStatic(mPath, mSession, mSize, mAttachment, mName, mExt);
    }
}
