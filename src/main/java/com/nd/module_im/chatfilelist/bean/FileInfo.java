/*
 * Describes one file entry: name, size, owner uid, FileState, bytes transferred, the Dentry id, a
 * local path, FileType, MD5 and MIME. It implements Serializable, so it can be written with Java
 * serialization, and its enum fields serialize by constant name. Identity rests on the dentry id
 * alone, through equals.
 */
package com.nd.module_im.chatfilelist.bean;

import java.io.Serializable;
import java.util.UUID;

public class FileInfo implements Serializable {
    private String mFileName;
    private long mSize;
    private long mOwnUid;
    private FileState mState;
    private long mTransmitSize;
    private UUID mDentryId;
    private String mFilePath;
    private FileType mType;
    private String mMd5;
    private String mMime;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getOwnUid() {
        return mOwnUid;
    }

    public void setOwnUid(long ownUid) {
        this.mOwnUid = ownUid;
    }

    public FileState getState() {
        return mState;
    }

    public void setState(FileState state) {
        this.mState = state;
    }

    public long getmTransmitSize() {
        return mTransmitSize;
    }

    public void setmTransmitSize(long transmitSize) {
        this.mTransmitSize = transmitSize;
    }

    public UUID getDentryId() {
        return mDentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.mDentryId = dentryId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public FileType getType() {
        return mType;
    }

    public void setType(FileType mType) {
        this.mType = mType;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    public String getMime() {
        return mMime;
    }

    public void setMime(String mime) {
        this.mMime = mime;
    }

    /**
     * Ignores name, path, size and state entirely; two entries match only by dentry id.
     */
    @Override
    public boolean equals(Object o) {
        boolean res = false;
        if (null != o && o instanceof FileInfo) {
            FileInfo tmp = (FileInfo) o;
            // Both ids must be non-null. For example, an entry whose mDentryId is null compares
            // unequal to every FileInfo, itself included.
            if (null != tmp.getDentryId() && null != this.mDentryId) {
                res = this.mDentryId.equals(tmp.getDentryId());
            }
        }


        return res;
    }
}
