/*
 * Carries one microblog id, which Jackson writes and reads under the JSON key "mb_id". The field,
 * getter and setter all bind to that same key.
 */
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博请求参数类
 * 
 */
public class MicroblogGlanceParam extends MicroblogBaseType {

	private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty("mb_id")
	private String mMbId;

	@JsonProperty("mb_id")
	public String getMbId() {
		return mMbId;
	}

	@JsonProperty("mb_id")
	public void setMbId(String pMbId) {
		this.mMbId = pMbId;
	}
}
