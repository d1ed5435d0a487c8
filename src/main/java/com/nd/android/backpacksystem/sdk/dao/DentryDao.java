/*
 * Supplies the resource URI for dentry requests. A non-empty url set beforehand is used as is;
 * otherwise the environment base plus "/c/fsession" is built once and cached.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;

public class DentryDao extends LoggableRestDao<BPDentry> {
	
	public String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironment() + "/c/fsession";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
