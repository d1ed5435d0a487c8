/*
 * Request body that holds a report type, a microblog id and a description, which Jackson writes
 * under the keys "type", "microblog_id" and "desc".
 */
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博请求参数类
 * 
 */
public class MicroblogPostReport extends MicroblogBaseType {

	private static final long serialVersionUID = 5607117804420986093L;

	/**
	 * There are no getters, so Jackson reads these annotated private fields when it serializes the
	 * body. mType stays 0 until setType is called.
	 */
	@JsonProperty("type")
	private int mType;

	@JsonProperty("microblog_id")
	private String mMbId;

	@JsonProperty("desc")
	private String mContent;

	@JsonProperty("microblog_id")
	public void setMbId(String pMbId) {
		this.mMbId = pMbId;
	}

	@JsonProperty("type")
	public void setType(int type) {
		this.mType = type;
	}

	@JsonProperty("desc")
	public void setContent(String pContent) {
		this.mContent = pContent;
	}
}
