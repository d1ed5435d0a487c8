/*
 * Reads the gift details of one item. getGiftDetailList builds a URL from the environment and the
 * item id and returns the items of the GiftDetailList reply. The resource URI defaults to
 * "/c/gifts/open" under the environment unless a non-empty url is set.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.GiftDetail;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class GiftDao extends LoggableRestDao<GiftDetail> {
	
	public String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals("")) {
			url = BackpackSdkConfig.getEnvironment() + "/c/gifts/open";
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public List<GiftDetail> getGiftDetailList(int itemId) throws DaoException {
		// The id is appended directly to the path.
		String url = BackpackSdkConfig.getEnvironment() + "/c/items/" + itemId;
		// The reply is mapped onto the package-private GiftDetailList wrapper, and only its items
		// are handed back.
		GiftDetailList giftList = get(url, null, GiftDetailList.class);
		return giftList.getItems();
	}
	
}
