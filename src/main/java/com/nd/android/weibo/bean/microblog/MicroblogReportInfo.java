/*
 * Jackson bean for a report made against a microblog: who reported it, how many times it was
 * reported, its handling status and the times it was reported and dealt with, with the reported
 * post nested inside. The two Date fields are copied whenever they are set or read.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.Date;

public class MicroblogReportInfo extends MicroblogBaseType {

    @JsonProperty("id")
    private long mId;
    @JsonProperty("uid")
    private long mUid;
    @JsonProperty("status")
    private int mStatus;
    @JsonProperty("microblog_info")
    private MicroblogInfo mMicroblogInfo;
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("report_time")
    private Date mReportTime;
    @JsonProperty("deal_time")
    private Date mDealTime;

    /**
     * Codes for the kind of report, from 0 (other) to 4 (violent); no field in this class stores
     * them.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_SPAM = 1;
    public static final int TYPE_REACTIONARY = 2;
    public static final int TYPE_EROTICISM = 3;
    public static final int TYPE_VIOLENT = 4;

    /**
     * Status codes for handling a report; 0 (NOTDEAL) is also the int default, so a report with no
     * status in its JSON reads as not yet handled.
     */
    public static final int REPORT_MICROBOLG_STATUS_DELETE = 2;
    public static final int REPORT_MICROBOLG_STATUS_SHIELD = 3;
    public static final int REPORT_MICROBOLG_STATUS_NOTDEAL = 0;
    public static final int REPORT_MICROBOLG_STATUS_REJECT = 1;

    private static final long serialVersionUID = 5607117804420986093L;

    // 获取id
    public long getId() {
        return mId;
    }

    // 设置id
    public void setId(long id) {
        this.mId = id;
    }

    // 获取状态
    public long getStatus() {
        // The int status is returned widened to long, so callers compare it with the int constants
        // above as longs.
        return mStatus;
    }

    // 设置状态
    public void setStatus(int status) {
        this.mStatus = status;
    }

    // 获取微型博信息
    public MicroblogInfo getMicroblogInfo() {
        return mMicroblogInfo;
    }

    // 设置微型博信息
    public void setMicroblogInfo(MicroblogInfo microblogInfo) {
        this.mMicroblogInfo = microblogInfo;
    }

    // 获取举报次数
    public int getCount() {
        return mCount;
    }

    // 设置举报次数
    public void setCount(int count) {
        this.mCount = count;
    }

    // 获取用户id
    public long getUid() {
        return mUid;
    }

    // 设置用户id
    public void setType(long uid) {
        // The only setter that writes mUid, the reporting user's id.
        this.mUid = uid;
    }

    // 获取被举报时间
    public Date getReportTime() {
        // Returns a copy, so callers cannot change the stored report time; null stays null.
        return mReportTime != null ? (Date) mReportTime.clone() : null;
    }

    // 设置被举报时间
    public void setReportTime(Date reportTime) {
        if (reportTime != null) {
            // Stores a copy instead of the caller's object, so later changes to that Date have no
            // effect here.
            this.mReportTime = (Date) reportTime.clone();
        } else {
            this.mReportTime = null;
        }
    }

    // 获取处理时间
    public Date getDealTime() {
        // Returns a copy; it is null while the report has no deal time.
        return mDealTime != null ? (Date) mDealTime.clone() : null;
    }

    // 设置处理时间
    public void setDealTime(Date dealTime) {
        if (dealTime != null) {
            this.mDealTime = (Date) dealTime.clone();
        } else {
            this.mDealTime = null;
        }
    }

}
