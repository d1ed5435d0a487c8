/*
 * Jackson bean for one entry of a heat-ranked list, mapping object_id and score. The annotations
 * on the fields and on the accessors name the same JSON keys. It extends CmtIrtBaseType and
 * carries a serialVersionUID for Java serialization.
 */
package com.nd.android.cmtirt.bean.filter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * One object of a heat-ranked list: its id and its heat score.
 */
public class CmtIrtHotInfo extends CmtIrtBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("object_id")
	private String mObjectId;

	@JsonProperty("score")
	private float mScore;

	@JsonProperty("object_id")
	public String getObjectId() {
		return mObjectId;
	}

	@JsonProperty("object_id")
	public void setObjectId(String objectId) {
		this.mObjectId = objectId;
	}

	@JsonProperty("score")
	public float getScore() {
		return mScore;
	}

	@JsonProperty("score")
	public void setScore(float score) {
		this.mScore = score;
	}
}
