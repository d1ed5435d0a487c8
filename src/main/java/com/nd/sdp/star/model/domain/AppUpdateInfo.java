/*
 * Holds the outcome of one update check: the UPDATE_STATE that AppUpdateHandler reported and its
 * VersionInfo, both set and read through plain accessors.
 */
package com.nd.sdp.star.model.domain;

import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

public class AppUpdateInfo {

	private AppUpdateHandler.UPDATE_STATE state;

	private VersionInfo info;

	public AppUpdateHandler.UPDATE_STATE getState() {
		return state;
	}

	public void setState(AppUpdateHandler.UPDATE_STATE state) {
		this.state = state;
	}

	public VersionInfo getInfo() {
		return info;
	}

	public void setInfo(VersionInfo info) {
		this.info = info;
	}
	
}
