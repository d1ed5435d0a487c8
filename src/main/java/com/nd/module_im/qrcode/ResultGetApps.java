/*
 * A JSON result of an app lookup, read with Jackson. Keys the class does not know are skipped, and
 * the @JsonProperty names map the snake_case keys to fields.
 */
package com.nd.module_im.qrcode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ResultGetApps {

	private String errno;

	@JsonProperty("app_id")
	private String app_id;

	@JsonProperty("channel_id")
	private String channel_id;

	@JsonProperty("app_name")
	private String app_name;

	private String icon;

	private String message;

	public String getIcon() {
		return icon;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getApp_name() {
		return app_name;
	}

	/**
	 * Returns false only when errno is exactly "0"; any other code counts as an error.
	 */
	public boolean isErrno() {
		if (errno.equals("0")) {
			return false;
		}
		return true;
	}

	public String getMessage() {
		return message;
	}
}
