package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.Date;

/**
 * A preset quick-reply text for a business type; it does not carry the full target fields of
 * CmtIrtBizType.
 */
@SuppressWarnings("serial")
public class CmtIrtQuickComment extends CmtIrtBaseType {

    private static final long serialVersionUID = 5607117804420986093L;
    
    /**
     * Numeric id, unlike the string id of CmtIrtComment.
     */
    @JsonProperty("id")
    private long mId;
    
    @JsonProperty("biz_type")
    private String mBizType;
    
    @JsonProperty("content")
    private String mContent;
    
    /**
     * add_time is parsed as a Date by Jackson and stays null when absent.
     */
    @JsonProperty("add_time")
    private Date mAddTime;

    /**
     * @return the mId
     */
    public long getId() {
        return mId;
    }

    /**
     * @param id the mId to set
     */
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * @return the mBizType
     */
    public String getBizType() {
        return mBizType;
    }

    /**
     * @param bizType the mBizType to set
     */
    public void setBizType(String bizType) {
        this.mBizType = bizType;
    }

    /**
     * @return the mContent
     */
    public String getContent() {
        return mContent;
    }

    /**
     * @param content the mContent to set
     */
    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * @return the addTime
     */
    public Date getAddTime() {
        return mAddTime;
    }

    /**
     * @param addTime the addTime to set
     */
    public void setAddTime(Date addTime) {
        this.mAddTime = addTime;
    }
}
