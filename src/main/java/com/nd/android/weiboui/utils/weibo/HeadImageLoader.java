/*
 * Evicts a user's avatar images from the universal image loader's memory cache and disk cache. It
 * removes one URI per requested size, and ContentServiceAvatarManager.getDisplayUri builds each
 * URI from the uid and size.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.android.weiboui.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class HeadImageLoader {
	public static void clearAvatarCache(long uid, CsManager.CS_FILE_SIZE... sizes) {
		// Passing no sizes makes this a no-op.
		for (CsManager.CS_FILE_SIZE size : sizes) {
			String uri = getAvatarUrl(uid, size);
			MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
		}
	}
	private static String getAvatarUrl(long uid, CsManager.CS_FILE_SIZE size) {
		return ContentServiceAvatarManager.getDisplayUri(uid, size);
	}
}
