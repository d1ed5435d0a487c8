package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.CsManager;

/**
 * 范围下载地址（按 dentryId 或 path 下载）
 */
public class RangeDownUrlBuild {

    private final String mDentryId;
    private final String mPath;
    private final String mSession;
    private final String mSize;
    private final String mAttachment;
    private final String mName;
    private final String mExt;

    public RangeDownUrlBuild(String dentryId, String path, String session, String size, String attachment,
            String name, String ext) {
        mDentryId = dentryId;
        mPath = path;
        mSession = session;
        mSize = size;
        mAttachment = attachment;
        mName = name;
        mExt = ext;
    }

    public String toDownUrl() {
        // All seven stored values go over in constructor order, as given and unchecked, null
        // included.
        return CsManager.getDownCsUrlByRange(mDentryId, mPath, mSession, mSize, mAttachment, mName, mExt);
    }
}
