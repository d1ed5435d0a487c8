/*
 * Jackson bean for an upload directory path and its session from the content service. Unknown
 * fields are ignored when reading, and null fields are omitted when writing. Only path has a
 * setter.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务的上传目录与会话
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BPDentry {

	@JsonProperty("path")
	private String path;

	@JsonProperty("session")
	private String session;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSession() {
		return session;
	}
}
