/*
 * Names the target of an interaction: a business type, an object's type, id and owner uid, and the
 * same three for its parent object. Each field maps to a snake_case JSON key, declared on both the
 * field and its accessors so Jackson reads and writes the same names. Subclasses add their own
 * payload fields on top of this identity. The constants are the predefined business and object
 * type strings, and the parent type starts as the generic object type.
 */
package com.nd.android.cmtirt.bean.base;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("serial")
public class CmtIrtBizType extends CmtIrtBaseType {
    
    /**
     * A serialVersionUID applies only to the class that declares it, so it is repeated here; the
     * value matches the base class's.
     */
    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * Predefined biz_type values; the field itself is a plain string and is not checked against
     * them.
     */
    public static final String BIZ_TYPE_MICROBLOG = "MICROBLOG";

    public static final String BIZ_TYPE_NEWS = "NEWS";

    public static final String BIZ_TYPE_FORUM = "FORUM";

    public static final String BIZ_TYPE_ACTIVITY = "ACTIVITY";

    /**
     * Predefined object_type values, also used for parent_object_type.
     */
    public static final String OBJECT_TYPE_THREAD = "THREAD";

    public static final String OBJECT_TYPE_COMMENT = "COMMENT";
    
    public static final String OBJECT_TYPE_OBJECT = "OBJECT";
    
    /**
     * Protected, unlike the id and uid fields, so subclasses can read and set it directly.
     */
    @JsonProperty("biz_type")
    protected String mBizType;

    @JsonProperty("object_type")
    protected String mObjectType;

    @JsonProperty("object_id")
    private String mObjectId;
    
    /**
     * Primitive long, so a missing object_uid reads as 0 and can't be told apart from an explicit
     * 0.
     */
    @JsonProperty("object_uid")
    private long mObjectUid;
    
    /**
     * Starts as OBJECT. A bean built without a parent still sends parent_object_type OBJECT, and
     * JSON lacking that key keeps this default rather than null.
     */
    @JsonProperty("parent_object_type")
    private String mParentObjectType = OBJECT_TYPE_OBJECT;
    
    @JsonProperty("parent_object_id")
    private String mParentObjectId;
    
    @JsonProperty("parent_object_uid")
    private long mParentObjectUid;
    
    /**
     * @return the mBizType
     */
    @JsonProperty("biz_type")
    public String getBizType() {
        return mBizType;
    }

    /**
     * @param bizType
     *            the mBizType to set
     */
    @JsonProperty("biz_type")
    public void setBizType(String bizType) {
        this.mBizType = bizType;
    }

    /**
     * @return the mObjectType
     */
    @JsonProperty("object_type")
    public String getObjectType() {
        return mObjectType;
    }

    /**
     * @param objectType
     *            the mObjectType to set
     */
    @JsonProperty("object_type")
    public void setObjectType(String objectType) {
        this.mObjectType = objectType;
    }

    /**
     * @return the mObjectId
     */
    @JsonProperty("object_id")
    public String getObjectId() {
        return mObjectId;
    }

    /**
     * @param objectId
     *            the mObjectId to set
     */
    @JsonProperty("object_id")
    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }

    /**
     * @return the mObjectUid
     */
    @JsonProperty("object_uid")
    public long getObjectUid() {
        return mObjectUid;
    }

    /**
     * @param toUid
     *            the mObjectUid to set
     */
    @JsonProperty("object_uid")
    public void setObjectUid(long toUid) {
        this.mObjectUid = toUid;
    }

    /**
     * @param parentObjectType
     *            the mParentObjectType to set
     */
    @JsonProperty("parent_object_type")
    public void setParentObjectType(String parentObjectType) {
        this.mParentObjectType = parentObjectType;
    }

    /**
     * @return the mParentObjectType
     */
    @JsonProperty("parent_object_type")
    public String getParentObjectType() {
        return mParentObjectType;
    }

    /**
     * @return the mParentObjectId
     */
    @JsonProperty("parent_object_id")
    public String getParentObjectId() {
        return mParentObjectId;
    }

    /**
     * @param parentObjectId
     *            the mParentObjectId to set
     */
    @JsonProperty("parent_object_id")
    public void setParentObjectId(String parentObjectId) {
        this.mParentObjectId = parentObjectId;
    }

    /**
     * @return the mParentObjectUid
     */
    @JsonProperty("parent_object_uid")
    public long getParentObjectUid() {
        return mParentObjectUid;
    }

    /**
     * @param parentObjectUid
     *            the mParentObjectUid to set
     */
    @JsonProperty("parent_object_uid")
    public void setParentObjectUid(long parentObjectUid) {
        this.mParentObjectUid = parentObjectUid;
    }	
}
