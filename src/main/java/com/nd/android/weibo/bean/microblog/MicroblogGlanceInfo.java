/*
 * Bean for a microblog's view count, mapped by Jackson from id, mb_id and glance_num.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

public class MicroblogGlanceInfo extends MicroblogBaseType {

    private static final long serialVersionUID = 1622981166451884488L;
    @JsonProperty("id")
    private String mId;

    @JsonProperty("mb_id")
    private String mMbId;
    @JsonProperty("glance_num")
    private int mGlanceNum;
    
	public MicroblogGlanceInfo() {
	}
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public String getMbId() {
		return mMbId;
	}
	public void setMbId(String mb_id) {
		this.mMbId = mb_id;
	}
	public int getGlanceNum() {
		return mGlanceNum;
	}
	public void setGlanceNum(int glance_num) {
		this.mGlanceNum = glance_num;
	}

}
