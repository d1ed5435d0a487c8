/*
 * Read-only bean for a reported comment: who reported it, the embedded comment, report and
 * handling times, status and a count. There are no setters, so Jackson fills the private fields by
 * their JSON keys.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.Date;

@SuppressWarnings("serial")
public class CmtIrtReportComment extends CmtIrtBaseType
{
	/**
	 * Values that getStatus() returns; if status is absent from the JSON, it reads 0, the
	 * not-handled value.
	 */
	public static final int REPORT_COMMENT_STATUS_NOTDEAL = 0;
	public static final int REPORT_COMMENT_STATUS_REJECT = 1;
	public static final int REPORT_COMMENT_STATUS_DELETE = 2;
	
	private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty("id")
	private long mId;

	@JsonProperty("uid")
	private long mUid;

	@JsonProperty("biz_type")
	private String mBizType;

	/**
	 * The full nested comment, so it also carries the biz_type and object identity keys.
	 */
	@JsonProperty("cmt_info")
	private CmtIrtComment mComment;

	@JsonProperty("report_time")
	private Date mReportTime;

	@JsonProperty("deal_time")
	private Date mDealTime;

	@JsonProperty("status")
	private int mStatus;

	@JsonProperty("count")
	private int mCount;

	/**
	 * @return the mId
	 */
	public long getId()
	{
		return mId;
	}

	/**
	 * @return the mStatus
	 */
	public int getStatus()
	{
		return mStatus;
	}

	/**
	 * @return the mBizType
	 */
	public String getBizType()
	{
		return mBizType;
	}

	/**
	 * @return the mComment
	 */
	public CmtIrtComment getComment() 
	{
		return mComment;
	}

	/**
	 * @return the mCount
	 */
	public int getCount() 
	{
		return mCount;
	}

	/**
	 * @return the mUid
	 */
	public long getUid() 
	{
		return mUid;
	}

	/**
	 * @return the mReportTime
	 */
	public Date getReportTime()
	{
		return mReportTime;
	}

	/**
	 * @return the mDealTime
	 */
	public Date getDealTime() 
	{
		return mDealTime;
	}
}
