package com.nd.android.forum.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * BBS版块样本信息.
 *
 */
public class ForumPostCounter extends ForumBaseType {

	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;
	
	/**
	 * The JSON keys below must match the server's names exactly. Unknown keys are ignored because
	 * of the base class annotation.
	 */
	@JsonProperty("id")
	private String	mId; // 版块id
	/**
	 * A missing key leaves these counters at 0, not null, so 0 cannot tell "absent" from "none".
	 */
	@JsonProperty("thread_num")
	private int		mThreadNum; // BBS主贴数
	@JsonProperty("glance_num")
	private int		mGlanceNum; // bbs版块浏览数	

	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.mId = id;
	}
	/**
	 * @return the threadNum
	 */
	public int getThreadNum() {
		return mThreadNum;
	}
	/**
	 * @param threadNum the threadNum to set
	 */
	public void setThreadNum(int threadNum) {
		this.mThreadNum = threadNum;
	}
	/**
	 * @return the glanceNum
	 */
	public int getGlanceNum() {
		return mGlanceNum;
	}
	/**
	 * @param glanceNum the glanceNum to set
	 */
	public void setGlanceNum(int glanceNum) {
		this.mGlanceNum = glanceNum;
	}
	
} // end class ForumPostCounter
