package com.nd.contentService;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nd.contentService.utils.ContentServiceCircleProcessor;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像管理
 * <p>
 * 显示头像、相册等使用
 * 
 */
public final class ContentServiceAvatarManager {

	private final static boolean cacheOnDisk = true;

	/**
	 * 获取默认的头像配置
	 * 
	 * @param bCircle
	 *            是否圆形
	 */
	public static DisplayImageOptions getDisplayOptions(boolean bCircle, boolean isNeedCheckExpired) {

		// Circle requests get the circle placeholder so the loading and failure image matches the
		// final shape.
		return getDisplayOptions(bCircle,
				bCircle ? R.drawable.contentservice_ic_circle_default : R.drawable.contentservice_ic_default,isNeedCheckExpired);
	}

	/**
	 * 获取默认的头像配置(需要检查过期)
	 * 
	 * @param bCircle
	 *            是否圆形
	 */
	public static DisplayImageOptions getDisplayOptions(boolean bCircle) {

		return getDisplayOptions(bCircle,
				bCircle ? R.drawable.contentservice_ic_circle_default : R.drawable.contentservice_ic_default, true);
	}

	/**
	 * 获取默认的头像配置
	 * 
	 * @param bCircle
	 *            是否圆形
	 * @param pDefaultAvatarRes
	 *            默认头像
	 */
	public static DisplayImageOptions getDisplayOptions(boolean bCircle, int pDefaultAvatarRes) {

		// The square branch passes resetViewBeforeLoading(false)
		// while the circle branch leaves the builder's own setting.
		return bCircle ? new DisplayImageOptions.Builder().showImageOnLoading(pDefaultAvatarRes)
				.showImageForEmptyUri(pDefaultAvatarRes).showImageOnFail(pDefaultAvatarRes).cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).preProcessor(new ContentServiceCircleProcessor()).build()
				: new DisplayImageOptions.Builder().showImageOnLoading(pDefaultAvatarRes)
						.showImageForEmptyUri(pDefaultAvatarRes).showImageOnFail(pDefaultAvatarRes)
						.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(cacheOnDisk).build();
	}

	/**
	 * 获取默认的头像配置
	 * 
	 * @param bCircle
	 *            是否圆形
	 * @param pDefaultAvatarRes
	 *            默认头像
	 */
	public static DisplayImageOptions getDisplayOptions(boolean bCircle, int pDefaultAvatarRes, boolean isNeedCheckExpired) {

		// Circle options add ContentServiceCircleProcessor as a pre-processor, so the cached
		// bitmap is the processed one; circle and square loads of one URI share that cache.
		return bCircle ? new DisplayImageOptions.Builder().showImageOnLoading(pDefaultAvatarRes)
				.showImageForEmptyUri(pDefaultAvatarRes).showImageOnFail(pDefaultAvatarRes).cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).preProcessor(new ContentServiceCircleProcessor()).build()
				: new DisplayImageOptions.Builder().showImageOnLoading(pDefaultAvatarRes)
						.showImageForEmptyUri(pDefaultAvatarRes).showImageOnFail(pDefaultAvatarRes)
						.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(cacheOnDisk).build();
	}

	/**
	 * 获取某个用户的头像地址（文件尺寸默认为80*80）
	 * 
	 * @param uid
	 *            用户ID
	 */
	public static String getDisplayUri(long uid) {
		return getDisplayUri(uid, CsManager.CS_FILE_SIZE.SIZE_80);
	}

	/**
	 * 获取某个用户的头像地址
	 * 
	 * @param uid
	 *            用户ID
	 * @param size
	 *            头像尺寸
	 */
	public static String getDisplayUri(long uid, CsManager.CS_FILE_SIZE size) {

		boolean bCurrentUser = false;
		// Any failure while reading the current user (no login, null user) is swallowed and the
		// uid is then treated as another user's.
		try {
			bCurrentUser = UCManager.getInstance().getCurrentUser().getUser().getUid() == uid;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The logged-in user goes through CsManager.getRealAvatar, every other uid through
		// UCManager.getAvatarWithUid; both take the pixel size from the enum, for example 80 for
		// SIZE_80.
		return bCurrentUser ? CsManager.getRealAvatar(uid, null, size.getSize()) : UCManager.getInstance().getAvatarWithUid(
				uid, null, size.getSize());
	}

	/**
	 * 显示头像( 显示80*80的图片/默认为圆形头像/默认图片加载)
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 */
	public static void displayAvatar(long uid, ImageView avatar, int pDefaultAvatarRes) {
		displayAvatar(uid, avatar, pDefaultAvatarRes, true, CsManager.CS_FILE_SIZE.SIZE_80);
	}

	/**
	 * 显示头像( 显示80*80的图片/默认为圆形头像/圆形默认图片加载 )
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 */
	public static void displayAvatar(long uid, ImageView avatar) {
		displayAvatar(uid, avatar, R.drawable.contentservice_ic_circle_default, true, CsManager.CS_FILE_SIZE.SIZE_80);
	}

	/**
	 * 显示头像( 默认为圆形头像 )
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 * @param pDefaultAvatarRes
	 *            默认头像
	 * @param fileSize
	 *            头像尺寸
	 */
	public static void displayAvatar(long uid, ImageView avatar, int pDefaultAvatarRes, CsManager.CS_FILE_SIZE fileSize) {
		displayAvatar(uid, avatar, pDefaultAvatarRes, true, fileSize);
	}

	/**
	 * 显示头像( 默认图片 )
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 * @param fileSize
	 *            头像尺寸
	 */
	public static void displayAvatar(long uid, ImageView avatar, CsManager.CS_FILE_SIZE fileSize) {
		displayAvatar(uid, avatar, R.drawable.contentservice_ic_circle_default, true, fileSize);
	}

	/**
	 * 显示头像( 默认图片 )
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 * @param pDefaultAvatarRes
	 *            默认头像
	 * @param isCircle
	 *            圆形or方形
	 * @param fileSize
	 *            头像尺寸
	 */
	public static void displayAvatar(long uid, ImageView avatar, int pDefaultAvatarRes, boolean isCircle,
			CsManager.CS_FILE_SIZE fileSize) {
		displayAvatar(uid, avatar, pDefaultAvatarRes, isCircle, null, fileSize);
	}

	/**
	 * 显示头像
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 * @param isCircle
	 *            圆形or方形
	 * @param fileSize
	 *            头像尺寸
	 */
	public static void displayAvatar(long uid, ImageView avatar, boolean isCircle, CsManager.CS_FILE_SIZE fileSize) {
		displayAvatar(uid, avatar, isCircle ? R.drawable.contentservice_ic_circle_default
				: R.drawable.contentservice_ic_default, isCircle, fileSize);
	}

	/**
	 * 显示头像
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 * @param isCircle
	 *            圆形or方形
	 * @param openPOptions
	 *            显示头像配置
	 * @param fileSize
	 *            头像尺寸
	 */
	public static void displayAvatar(long uid, ImageView avatar, boolean isCircle, DisplayImageOptions openPOptions,
			CsManager.CS_FILE_SIZE fileSize) {
		displayAvatar(uid, avatar, isCircle ? R.drawable.contentservice_ic_circle_default
				: R.drawable.contentservice_ic_default, isCircle, openPOptions, fileSize);
	}

	/**
	 * 显示头像
	 * 
	 * @param uid
	 *            用户ID
	 * @param avatar
	 *            显示头像的View对象
	 * @param pDefaultAvatarRes
	 *            默认头像
	 * @param isCircle
	 *            圆形or方形
	 * @param pOptions
	 *            显示头像配置
	 * @param fileSize
	 *            头像尺寸
	 */
	public static void displayAvatar(long uid, final ImageView avatar, int pDefaultAvatarRes, boolean isCircle,
			DisplayImageOptions pOptions, CsManager.CS_FILE_SIZE fileSize) {
		try {
			final String displayUri = getDisplayUri(uid, fileSize);
			pOptions = pOptions == null ? getDisplayOptions(isCircle, pDefaultAvatarRes) : pOptions;

			final String defaultDisplayUri = "drawable://" + pDefaultAvatarRes;
			final DisplayImageOptions finalPOptions = pOptions;
			ImageLoader.getInstance().displayImage(displayUri, avatar, pOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String uri, View view) {}
				
				@Override
				public void onLoadingFailed(String uri, View view, FailReason failReason) {
					// Only the first failure for this request's URI triggers the fallback; a
					// failure of the fallback URI itself does not match, so it never loops.
					if (displayUri.equals(uri) && view != null) {
						ImageLoader.getInstance().displayImage(defaultDisplayUri, (ImageView) view, finalPOptions);
					}
				}
				
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {}
				
				@Override
				public void onLoadingCancelled(String uri, View view) {}
				
				public void onLoadingProgress(long current, long total) {}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("ContentServiceAvatarManager", "displayAvatar error: " + e.getMessage());
		}
	}
}
