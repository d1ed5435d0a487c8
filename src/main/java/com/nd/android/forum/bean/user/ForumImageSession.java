/*
 * Carries three values read from JSON, a numeric uid and the session and path strings, exposed
 * through plain getters and setters.
 */
package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

public class ForumImageSession extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	/**
	 * uid reads as 0 when its key is absent, while session and path read as null, so callers
	 * should check both strings before building anything from them.
	 */
	@JsonProperty("uid")
	private long mUid;
	@JsonProperty("session")
	private String mSession;
	@JsonProperty("path")
	private String mPath;
	public long getUid() {
		return mUid;
	}
	public void setUid(long uid) {
		mUid = uid;
	}
	public String getSession() {
		return mSession;
	}
	public void setSession(String session) {
		mSession = session;
	}
	public String getPath() {
		return mPath;
	}
	public void setPath(String path) {
		mPath = path;
	}
	
}
