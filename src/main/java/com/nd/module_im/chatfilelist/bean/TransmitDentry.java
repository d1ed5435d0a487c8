/*
 * Records one upload or download: dentry id, remote and local paths, total and transferred bytes,
 * type and state codes, contact, MD5, message id and creation time. Identity is mTransmitId alone.
 * A plain new instance gets a random UUID string and the current time.
 * TransmitDentryBuilder.builder() instead derives the id from dentry id, local path and type
 * unless an id was set on the builder. The same triple therefore always yields the same id, and
 * built entries from that triple are equal. createTransmitId lets an existing object switch to
 * that derived id.
 */
package com.nd.module_im.chatfilelist.bean;

import android.text.TextUtils;

import com.nd.module_im.chatfilelist.utils.CommonUtil;

import java.security.MessageDigest;
import java.util.UUID;

public class TransmitDentry {
    /**
     * Random default, so two objects made without an id are unequal; builder() and
     * createTransmitId overwrite it.
     */
    private String mTransmitId = UUID.randomUUID().toString();
    private UUID mDentryId;
    private String mRemotePath;
    private String mLocalPath;
    private long mSize;
    private int mType;
    private int mState;
    private long mTransmitSize;
    /**
     * Default creation time in epoch milliseconds; builder() replaces it with its own value.
     */
    private long mCreateTime = System.currentTimeMillis();
    private int mContactType;
    private long mContactId;
    private String mMd5;
    private String mMsgId;

    /**
     * State codes for mState. They differ from FileState's numbers: here pause is 1 and unstart 4,
     * while in FileState unstart is 1 and pause 4. Values cannot be passed between the two
     * unchanged.
     */
    public static final int TRANSMIT_STATE_TRANSMITING = 0;
    public static final int TRANSMIT_STATE_PAUSE = 1;
    public static final int TRANSMIT_STATE_SUCCESS = 2;
    public static final int TRANSMIT_STATE_FAILD = 3;
    public static final int TRANSMIT_STATE_UNSTART = 4;
    /**
     * Type codes for mType. The type number is part of the derived transmit id, so a download and
     * an upload of the same dentry and local path get different ids.
     */
    public static final int TRANSMIT_TYPE_DOWNLOAD = 0;
    public static final int TRANSMIT_TYPE_UPLOAD = 1;
    public static final int TRANSMIT_TYPE_UPLOAD_WITHOUT_MSG = 2;

    public String getTransmitId() {
        return mTransmitId;
    }

    public void setTransmitId(String transmitId) {
        this.mTransmitId = transmitId;
    }

    public UUID getDentryId() {
        return mDentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.mDentryId = dentryId;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public void setRemotePath(String remotePath) {
        this.mRemotePath = remotePath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getTransmitSize() {
        return mTransmitSize;
    }

    public void setTransmitSize(long transmitSize) {
        this.mTransmitSize = transmitSize;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactId(long contactId) {
        this.mContactId = contactId;
    }

    public int getContactType() {
        return mContactType;
    }

    public void setContactType(int contactType) {
        this.mContactType = contactType;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMsgId(String UUID) {
        this.mMsgId = UUID;
    }

    public String getMsgId() {
        return mMsgId;
    }

    /**
     * Replaces the id with the one the builder would derive, for example from
     * "<dentryId>_<localPath>_0" for a download. mDentryId must be set because toString() is
     * called on it. Changing the local path or type later does not update the id.
     */
    @SuppressWarnings("unused")
    public void createTransmitId(){
        this.mTransmitId = TransmitDentryBuilder.createTransmitId(mDentryId.toString(),mLocalPath,mType+"");
    }

    /**
     * Compares only transmit ids, so entries that differ in state or sizes are still equal; the
     * argument's id is dereferenced, so a null id there throws.
     */
    @Override
    public boolean equals(Object o){
        boolean res = false;
        if(null != o && o instanceof TransmitDentry){
            TransmitDentry tmp = (TransmitDentry)o;
            res = tmp.getTransmitId().equals(this.mTransmitId);
        }

        return res;
    }

    @SuppressWarnings("unused")
    public static class TransmitDentryBuilder {
        private String mTransmitId;
        private UUID mDentryId;
        private String mRemotePath;
        private String mLocalPath;
        private long mSize;
        private int mType;
        private int mState;
        private long mTransmitSize;
        private long mCreateTime;
        private int mContactType;
        private long mContactId;
        private String mMd5;
        private String mMsgId;

        public void setTransmitId(String transmitId) {
            this.mTransmitId = transmitId;
        }

        public void setDentryId(UUID dentryId) {
            this.mDentryId = dentryId;
        }

        public void setRemotePath(String remotePath) {
            this.mRemotePath = remotePath;
        }

        public void setLocalPath(String localPath) {
            this.mLocalPath = localPath;
        }

        public void setSize(long size) {
            this.mSize = size;
        }

        public void setTransmitSize(long transmitSize) {
            this.mTransmitSize = transmitSize;
        }

        public void setType(int type) {
            this.mType = type;
        }

        public void setState(int state) {
            this.mState = state;
        }

        public void setMsgId(String UUID) {
            this.mMsgId = UUID;
        }

        public long getContactId() {
            return mContactId;
        }

        public void setContactId(long contactId) {
            this.mContactId = contactId;
        }

        public int getContactType() {
            return mContactType;
        }

        public void setContactType(int contactType) {
            this.mContactType = contactType;
        }

        public void setCreateTime(long createTime) {
            this.mCreateTime = createTime;
        }

        public void setMd5(String md5) {
            this.mMd5 = md5;
        }

        /**
         * Joins the three parts with underscores and hashes the bytes, in the platform default
         * charset, with MD5. It then returns them as hex through CommonUtil. If the digest throws,
         * it returns the joined string itself. For dentry "d", path "/a" and type "1", the hashed
         * input is "d_/a_1".
         */
        public static String createTransmitId(String dentryId,String localPath,String type){
            String mTransmitId = dentryId + "_"+localPath+"_"+type;
            try {
                byte[] transmitKey = MessageDigest.getInstance("MD5").digest(mTransmitId.getBytes());
                mTransmitId = CommonUtil.byteArrayToHexString(transmitKey);
            }catch (Exception e){
                mTransmitId = dentryId + "_"+localPath+"_"+type;
                e.printStackTrace();
            }
            return mTransmitId;
        }

        /**
         * Fills an empty id the same way as createTransmitId, with mType as decimal text, so both
         * routes give identical ids for the same inputs. mDentryId must be non-null when no id was
         * set. A zero mCreateTime becomes the current time. Both results are stored on the
         * builder, so a second call reuses the same id and time.
         */
        public TransmitDentry builder() {
            if (TextUtils.isEmpty(this.mTransmitId)) {
                this.mTransmitId = this.mDentryId.toString() + "_"+mLocalPath+"_"+mType;
                try {
                    byte[] transmitKey = MessageDigest.getInstance("MD5").digest(mTransmitId.getBytes());
                    this.mTransmitId = CommonUtil.byteArrayToHexString(transmitKey);
                }catch (Exception e){
                    this.mTransmitId = this.mDentryId.toString() + "_"+mLocalPath+"_"+mType;
                    e.printStackTrace();
                }

            }

            if (mCreateTime == 0) {
                this.mCreateTime = System.currentTimeMillis();
            }

            // The random id and current time set by the field initialisers are overwritten by the
            // setters below.
            TransmitDentry transmit = new TransmitDentry();
            transmit.setDentryId(mDentryId);
            transmit.setRemotePath(mRemotePath);
            transmit.setLocalPath(mLocalPath);
            transmit.setState(mState);
            transmit.setSize(mSize);
            transmit.setTransmitSize(mTransmitSize);
            transmit.setType(mType);
            transmit.setTransmitId(mTransmitId);
            transmit.setCreateTime(mCreateTime);
            transmit.setContactType(mContactType);
            transmit.setContactId(mContactId);
            transmit.setMd5(mMd5);
            transmit.setMsgId(mMsgId);
            return transmit;
        }
    }
}
