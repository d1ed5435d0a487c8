/*
 * Body for a follow request, holding the ids to follow under the JSON key "idol_uids".
 */
package com.nd.android.weibo.dao.relation.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 添加关注参数类
 * 
 */
public class MicroblogFriendUids extends MicroblogBaseType {

	private static final long serialVersionUID = 6407723358123770253L;

	@JsonProperty("idol_uids")
	private List<Long> mIdolUids;

	@JsonProperty("idol_uids")
	public List<Long> getIdolUids() {
		return mIdolUids;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list appear in
	 * the body.
	 */
	@JsonProperty("idol_uids")
	public void setIdolUids(List<Long> mIdolUids) {
		this.mIdolUids = mIdolUids;
	}
}
