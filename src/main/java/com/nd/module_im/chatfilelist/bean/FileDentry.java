/*
 * Mirrors a content-service Dentry and its INode as one flat bean, adding a contact type and id
 * that the Dentry copy never carries. setFromDentry copies the directory-entry fields, and the
 * INode fields only when the Dentry has an INode. getDentry builds a fresh Dentry from the same
 * fields and attaches a new INode only when mINodeId is set. A round trip therefore keeps the
 * INode part only if the source Dentry had an INode and reported an INode id. The constants name
 * the ints held in mType, mScope and mContactType.
 */
package com.nd.module_im.chatfilelist.bean;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import java.util.Map;
import java.util.UUID;

public class FileDentry {

    /**
     * Named codes for the int in mType; nothing in this class checks that a set value is one of
     * them.
     */
    public static final int DENTRY_TYPE_DIRECTORY = 0;
    public static final int DENTRY_TYPE_FILE = 1;
    /**
     * Named codes for mScope, stored and copied without validation.
     */
    public static final int DENTRY_SCOPE_PRIVATE = 0;
    public static final int DENTRY_SCOPE_PUBLIC = 1;
    public static final int DENTRY_SCOPE_NEEDPASSWD = 2;

    private UUID mDentryId;//dentry_id

    public UUID getDentryId() {
        return mDentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.mDentryId = dentryId;
    }

    private UUID mServiceId;//service_id

    public UUID getServiceId() {
        return mServiceId;
    }

    public void setServiceId(UUID serviceId) {
        this.mServiceId = serviceId;
    }

    private UUID mParentId;

    public UUID getParentId() {
        return mParentId;
    }

    public void setParentId(UUID parentId) {
        this.mParentId = parentId;
    }

    private String mPath;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    private String mOtherName;

    public String getOtherName() {
        return mOtherName;
    }

    public void setOtherName(String otherName) {
        this.mOtherName = otherName;
    }

    /**
     * Untyped map stored as given; this class makes no copy of it in either direction.
     */
    private Map mInfo;

    public Map getInfo() {
        return mInfo;
    }

    public void setInfo(Map info) {
        this.mInfo = info;
    }

    private int mScope;

    public int getScope() {
        return mScope;
    }

    public void setScope(int scope) {
        this.mScope = scope;
    }

    /**
     * Boxed, so unlike the int fields it can be null, and null passes through setFromDentry and
     * getDentry unchanged.
     */
    private Long mUid;

    public Long getUid() {
        return mUid;
    }

    public void setUid(Long uid) {
        this.mUid = uid;
    }

    private int mHits;

    public int getHits() {
        return mHits;
    }

    public void setHits(int hits) {
        this.mHits = hits;
    }

    /**
     * Boxed like mUid, and copied in whatever unit the Dentry uses.
     */
    private Long mCreateAt;

    public Long getCreateAt() {
        return mCreateAt;
    }

    public void setCreateAt(Long createAt) {
        this.mCreateAt = createAt;
    }

    private Long mUpdateAt;

    public Long getUpdateAt() {
        return mUpdateAt;
    }

    public void setUpdateAt(Long updateAt) {
        this.mUpdateAt = updateAt;
    }

    private Long mExpireAt;

    public Long getExpireAt() {
        return mExpireAt;
    }

    public void setExpireAt(Long expireAt) {
        this.mExpireAt = expireAt;
    }

    private int mFlag;

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    /**
     * The fields from here through mINodeId come from the Dentry's INode and stay null or 0 unless
     * setFromDentry finds an INode.
     */
    private String mMd5;

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    private long mSize;

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    private String mMIME;

    public String getMIME() {
        return mMIME;
    }

    public void setMIME(String MIME) {
        this.mMIME = MIME;
    }

    private String mExt;

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        this.mExt = ext;
    }

    private Map<String, Object> mMeta;

    public Map<String, Object> getMeta() {
        return mMeta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.mMeta = meta;
    }

    private int mLinks;

    public int getLinks() {
        return mLinks;
    }

    public void setLinks(int links) {
        this.mLinks = links;
    }

    private String mIP;

    public String getIP() {
        return mIP;
    }

    public void setIP(String IP) {
        this.mIP = IP;
    }

    /**
     * Creation time of the INode, kept apart from mCreateAt, which is the Dentry's own creation
     * time.
     */
    private Long mfCreateAt;

    public Long getfCreateAt() {
        return mfCreateAt;
    }

    public void setfCreateAt(Long fCreateAt) {
        this.mfCreateAt = fCreateAt;
    }

    /**
     * Read from the Dentry itself rather than its INode, and it also decides in getDentry whether
     * an INode is rebuilt.
     */
    private UUID mINodeId;

    public UUID getINodeId() {
        return mINodeId;
    }

    public void setINodeId(UUID INodeId) {
        this.mINodeId = INodeId;
    }

    /**
     * Set only through their setters; neither setFromDentry nor getDentry reads or writes them.
     */
    private int mContactType;
    private long mContactId;

    /**
     * Codes for mContactType, matching the 1, 2 and 3 listed on getContactType.
     */
    public static final int CONTACT_TYPE_PERSON = 1;
    public static final int CONTACT_TYPE_GROUP = 2;
    public static final int CONTACT_TYPE_CNF = 3;

    /**
     * 联系人类型
     * 1：人，（2：组，3：会议）
     */
    public int getContactType() {
        return mContactType;
    }

    public void setContactType(int contactType) {
        this.mContactType = contactType;
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactId(long contactId) {
        this.mContactId = contactId;
    }

    /**
     * dentry must be non-null because it is dereferenced at once. When it has no INode, the INode
     * fields keep whatever this object held before, so a reused bean can carry INode values from
     * an earlier entry.
     */
    public void setFromDentry(Dentry dentry) {
        this.mDentryId = dentry.getDentryId();
        this.mServiceId = dentry.getServiceId();
        this.mParentId = dentry.getParentId();
        this.mPath = dentry.getPath();
        this.mType = dentry.getType();
        this.mName = dentry.getName();
        this.mOtherName = dentry.getOtherName();
        this.mInfo = dentry.getInfo();
        this.mScope = dentry.getScope();
        this.mUid = dentry.getUid();
        this.mHits = dentry.getHits();
        this.mCreateAt = dentry.getCreateAt();
        this.mUpdateAt = dentry.getUpdateAt();
        this.mExpireAt = dentry.getExpireAt();
        this.mFlag = dentry.getFlag();

        // Skipped when the Dentry has no INode; mINodeId is read only inside this branch, so it
        // also stays unchanged then.
        if (dentry.getINode() != null) {
            this.mMd5 = dentry.getINode().getMd5();
            this.mSize = dentry.getINode().getSize();
            this.mMIME = dentry.getINode().getMIME();
            this.mExt = dentry.getINode().getExt();
            this.mMeta = dentry.getINode().getMeta();
            this.mLinks = dentry.getINode().getLinks();
            this.mIP = dentry.getINode().getIP();
            this.mfCreateAt = dentry.getINode().getCreateAt();
            this.mINodeId = dentry.getINodeId();
        }
    }

    /**
     * Returns a new Dentry on every call, so later changes to that Dentry do not alter this bean's
     * scalar fields.
     */
    public Dentry getDentry() {
        Dentry dentry = new Dentry();
        dentry.setDentryId(this.mDentryId);
        dentry.setServiceId(this.mServiceId);
        dentry.setParentId(this.mParentId);
        dentry.setPath(this.mPath);
        dentry.setType(this.mType);
        dentry.setName(this.mName);
        dentry.setOtherName(this.mOtherName);
        dentry.setInfo(this.mInfo);
        dentry.setScope(this.mScope);
        dentry.setUid(this.mUid);
        dentry.setHits(this.mHits);
        dentry.setCreateAt(this.mCreateAt);
        dentry.setUpdateAt(this.mUpdateAt);
        dentry.setExpireAt(this.mExpireAt);
        dentry.setFlag(this.mFlag);

        // mINodeId alone decides this. For example, a bean filled through setters with mSize 2048
        // but no INode id yields a Dentry with no INode, and the size is lost.
        if (this.mINodeId != null) {
            INode inode = new INode();
            inode.setMd5(this.mMd5);
            inode.setSize(this.mSize);
            inode.setMIME(this.mMIME);
            inode.setExt(this.mExt);
            inode.setMeta(this.mMeta);
            inode.setLinks(this.mLinks);
            inode.setIP(this.mIP);
            inode.setCreateAt(this.mfCreateAt);
            inode.setINodeId(this.mINodeId);
            dentry.setINode(inode);
        }

        return dentry;
    }
}
