package com.nd.android.weiboui.utils.weibo;

import com.nd.android.weiboui.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Evicts cached avatar images so the next load fetches them again from the content service.
 */
public class HeadImageLoader {
	public static void clearAvatarCache(long uid, CsManager.CS_FILE_SIZE... sizes) {
		for (CsManager.CS_FILE_SIZE size : sizes) {
			String uri = getAvatarUrl(uid, size);
			ImageLoader.getInstance().removeFromMemCache(uri);
			// The disc cache lookup takes the same display options the avatar was loaded with, so
			// the removal can match the cached file.
			ImageLoader.getInstance().removeFromDiscCache(ContentServiceAvatarManager.getDisplayOptions(true, R.drawable.contentservice_ic_circle_default), uri);
		}
	}
	private static String getAvatarUrl(long uid, CsManager.CS_FILE_SIZE size) {
		return ContentServiceAvatarManager.getDisplayUri(uid, size);
	}
}
