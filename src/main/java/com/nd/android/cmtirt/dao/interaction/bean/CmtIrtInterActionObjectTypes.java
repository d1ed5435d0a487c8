/*
 * Holds the list of object types that a request for one user's interaction lists asks for; Jackson
 * reads and writes it under the JSON key object_types.
 */
package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * Body of the per-user interaction lists: the object types to include.
 */
public class CmtIrtInterActionObjectTypes extends CmtIrtBaseType {

	private static final long serialVersionUID = 1L;

	/**
	 * Left null until set, so a body built without setObjectTypes has no list of types.
	 */
	@JsonProperty("object_types")
	private List<String> mObjectTypes;

	@JsonProperty("object_types")
	public List<String> getObjectTypes() {
		return mObjectTypes;
	}

	@JsonProperty("object_types")
	public void setObjectTypes(List<String> objectTypes) {
		this.mObjectTypes = objectTypes;
	}
}
