/*
 * Jackson body for the batch counter request, holding the object ids as a list under object_ids.
 * The setter keeps the list reference exactly as passed.
 */
package com.nd.android.cmtirt.dao.counter.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * Body of the batch requests: the ids of the objects asked about.
 */
public class CmtIrtObjectIds extends CmtIrtBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("object_ids")
	private List<String> mObjectIds;

	@JsonProperty("object_ids")
	public List<String> getObjectIds() {
		return mObjectIds;
	}

	@JsonProperty("object_ids")
	public void setObjectIds(List<String> objectIds) {
		this.mObjectIds = objectIds;
	}
}
